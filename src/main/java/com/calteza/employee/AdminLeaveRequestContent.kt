/*
 * Renders one leave request as a padded card for an admin, showing type, status, dates and reason,
 * with approve, deny and deactivate actions. The buttons only pass ids and status strings to the
 * update and deactivate lambdas given in the constructor, and those lambdas do the actual work.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.calteza.employee.data.LeaveRequest
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.teal

internal class AdminLeaveRequestContent constructor(
    private val request: LeaveRequest,
    private val update: (String, String) -> Unit,
    private val deactivate: (String) -> Unit
) {
    @Composable
    public fun ColumnScope.Content() {
        Column(Modifier.padding(16.dp)) {
            Row {
                Text(request.leave_type, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                Text(request.status, color = teal)
            }
            // The day count is shown as stored and is not worked out from the two dates.
            Text("${request.start_date} to ${request.end_date} (${request.days} days)", color = muted)
            Text(request.reason)
            Row {
                // Approve and Deny are enabled only while status is exactly "PENDING", so a
                // request already decided cannot be decided again from this card.
                Button({ update(request.id, "APPROVED") }, enabled = request.status == "PENDING") { Text("Approve") }
                Spacer(Modifier.width(6.dp))
                OutlinedButton({ update(request.id, "REJECTED") }, enabled = request.status == "PENDING") { Text("Deny") }
                Spacer(Modifier.width(6.dp))
                // Deactivate is enabled for every status and targets the employee, not the
                // request.
                TextButton({ deactivate(request.employee_id) }) { Text("Deactivate") }
            }
        }
    }
}
