/*
 * Renders the body of one timesheet card. It shows a header with the work date and a colored
 * status pill, then the employee's name and department looked up from the given list, then the
 * shift times with total hours, and finally an action row that depends on the role. The pill's
 * color and text come from the approved and pending flags the caller passes in, while the buttons
 * and the draft delete chip read timesheet.status directly. The card keeps no state of its own and
 * reports every action through the review and delete callbacks.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.calteza.employee.data.Employee
import com.calteza.employee.data.Timesheet
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.paleTeal
import com.calteza.employee.ui.teal

/**
 * review is called with the timesheet id, the new status and a third string that is always empty
 * here. delete is called with the timesheet id only.
 */
@Composable
internal fun ColumnScope.TimesheetCardContent(
    employees: List<Employee>,
    timesheet: Timesheet,
    approved: Boolean,
    pending: Boolean,
    role: String,
    review: (String, String, String) -> Unit,
    delete: (String) -> Unit
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(timesheet.work_date, Modifier.weight(1f), fontWeight = FontWeight.Bold)
            // Approved wins over pending, so if both flags are true the pill still uses the
            // approved color. If neither flag is set, a third color is used.
            Surface(shape = RoundedCornerShape(14.dp), color = Color(if (approved) 0xFFE1F4F0 else if (pending) 0xFFFFF2D5 else 0xFFE9F0F8)) { TimesheetStatusLabel(timesheet, approved, pending) }
        }
        // Does a linear search by id. If no employee matches, a generic "Employee record" line is
        // shown instead of failing.
        val employee = employees.firstOrNull { it.id == timesheet.employee_id }
        Text(if (employee == null) "Employee record" else "${employee.full_name} · ${employee.department}", color = muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(Icons.Default.Schedule, null, Modifier.size(16.dp), tint = teal)
            Spacer(Modifier.width(6.dp))
            // take(5) keeps only the first five characters, so "09:00:00" becomes "09:00". Shorter
            // strings are shown unchanged.
            Text("${timesheet.shift_start.take(5)} - ${timesheet.shift_end.take(5)}", color = muted, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.width(12.dp))
            Surface(shape = RoundedCornerShape(12.dp), color = paleTeal) { TimesheetHours(timesheet) }
        }
        Spacer(Modifier.height(9.dp))
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // Only the exact string "ADMIN" gets the approve, reject and delete controls. Any
            // other value, including "admin", falls into viewer mode.
            if (role == "ADMIN") {
                // remember keyed on review and timesheet rebuilds the click lambda only when one
                // of them changes. Both buttons are enabled only while the status is exactly
                // "PENDING".
                Button(onClick = remember(review, timesheet) { { review(timesheet.id, "APPROVED", "") } }, enabled = timesheet.status == "PENDING", shape = RoundedCornerShape(14.dp)) { ApproveLabel() }
                Spacer(Modifier.width(7.dp))
                OutlinedButton(onClick = remember(review, timesheet) { { review(timesheet.id, "REJECTED", "") } }, enabled = timesheet.status == "PENDING", shape = RoundedCornerShape(14.dp)) { RejectLabel() }
                Spacer(Modifier.width(5.dp))
                // Unlike the non-admin branch, the admin delete button has no status check.
                IconButton(onClick = remember(delete, timesheet) { { delete(timesheet.id) } }) { DeleteIconContent() }
            } else {
                Surface(shape = RoundedCornerShape(14.dp), color = paleTeal) { ViewerLabel() }
                Spacer(Modifier.width(8.dp))
                // A non-admin can delete only a "DRAFT" timesheet. For any other status, nothing
                // follows the viewer label.
                if (timesheet.status == "DRAFT") Surface(onClick = remember(delete, timesheet) { { delete(timesheet.id) } }, shape = RoundedCornerShape(14.dp), color = Color(0xFFFFE5E8)) { DraftLabel() }
            }
        }
    }
}

/**
 * When neither flag is set, the raw status string is shown, for example "REJECTED" or "DRAFT".
 */
@Composable private fun TimesheetStatusLabel(timesheet: Timesheet, approved: Boolean, pending: Boolean) { Text(if (approved) "Approved" else if (pending) "Pending" else timesheet.status, Modifier.padding(horizontal = 13.dp, vertical = 6.dp), color = teal, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold) }
/**
 * total_hours is printed as-is with an "h" suffix, with no rounding or formatting here.
 */
@Composable private fun TimesheetHours(timesheet: Timesheet) { Text("${timesheet.total_hours}h", Modifier.padding(horizontal = 9.dp, vertical = 3.dp), color = teal, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold) }
@Composable private fun ApproveLabel() { Text("Approve") }
@Composable private fun RejectLabel() { Text("Reject") }
@Composable private fun DeleteIconContent() { Icon(Icons.Default.Delete, "Delete") }
@Composable private fun ViewerLabel() { Text("Viewer mode", Modifier.padding(horizontal = 10.dp, vertical = 8.dp), color = teal, fontWeight = FontWeight.SemiBold) }
@Composable private fun DraftLabel() { Text("Delete", Modifier.padding(horizontal = 10.dp, vertical = 8.dp), color = Color(0xFFD95F40), fontWeight = FontWeight.Bold) }
