/*
 * Renders one employee's profile as a scrolling list: a teal gradient header with name, number,
 * title and active flag, followed by cards for details, leave, timesheets, assets, policies,
 * tickets and comments. EmployeeDetailScreen derives initials, builds the header holder and calls
 * its Content extension inside a lazy item through with. The back and edit callbacks pass straight
 * through to header controls, so navigation stays with the caller. Every section is reduced to
 * label/value string pairs and drawn by DetailSection.
 */
package com.calteza.employee

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.Employee
import com.calteza.employee.data.EmployeeDetail
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.Muted
import com.calteza.employee.ui.appBackground

/**
 * Holds the header's inputs and no state; a new instance is built each time its lazy item
 * composes. Content is a LazyItemScope extension, so it can only be called from inside a
 * LazyColumn item.
 */
private class EmployeeDetailItem(
    private val back: () -> Unit,
    private val initials: String,
    private val e: Employee,
    private val edit: () -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // Modifier order matters: the gradient is applied before statusBarsPadding and padding, so
        // it fills the area behind the status bar while the contents are inset below it.
        Column(
            Modifier.fillMaxWidth().background(Brush.horizontalGradient(listOf(Color(0xFF087D77), Color(0xFF00635F)))).statusBarsPadding().padding(18.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The auto-mirrored arrow flips in right-to-left layouts.
                IconButton(onClick = back) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        null,
                        tint = Color.White
                    )
                }
                // weight(1f) takes the leftover row width, pushing the trailing icon to the end.
                Text(
                    "Employee Profile",
                    Modifier.weight(1f),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall
                )
                Icon(Icons.Default.MoreVert, null, tint = Color.White)
            }
            Spacer(Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The avatar frame has no fixed size; it grows from the text padding inside
                // EmployeeAvatar.
                Surface(
                    shape = RoundedCornerShape(26.dp),
                    color = Color.White.copy(.18f),
                    border = BorderStroke(4.dp, Color(0xFF73D4C8))
                ) { EmployeeAvatar(initials) }
                Spacer(Modifier.width(16.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        e.full_name,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    // The badge shows the job title, the same value as the Title row in the
                    // Details card.
                    Surface(
                        shape = RoundedCornerShape(20.dp),
                        color = Color(0xFF65CFC1).copy(.65f)
                    ) { RoleBadge(e) }
                    Spacer(Modifier.height(7.dp))
                    Text(e.employee_number, color = Color.White.copy(.85f))
                    // One flag picks both label and colour: true gives green "● Active", false
                    // gives pink "● Inactive".
                    Text(
                        if (e.is_active) "● Active" else "● Inactive",
                        color = Color(if (e.is_active) 0xFF65E49B else 0xFFFFB3B3),
                        fontWeight = FontWeight.Bold
                    )
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // This Surface overload takes onClick, so the whole rounded tile is the edit
                    // button, not just the icon.
                    Surface(
                        onClick = edit,
                        shape = RoundedCornerShape(18.dp),
                        color = Color.White.copy(.2f)
                    ) {
                        Icon(
                            Icons.Default.Edit,
                            null,
                            Modifier.padding(13.dp),
                            tint = Color.White
                        )
                    }
                    Text(
                        "Edit Profile",
                        Modifier.padding(top = 5.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}

// One employee's profile: the header item, then what the detail record carries.
@Composable
fun EmployeeDetailScreen(employee: EmployeeDetail, onBack: () -> Unit, onEdit: () -> Unit) {
    val e = employee.employee
    // Splits on single spaces; an empty piece from doubled spaces has no first char and is dropped
    // by mapNotNull. "Ana  Maria Lopez" gives A, M, then take(2) yields "AM"; a one-word name
    // gives one letter and an empty name gives "".
    val initials = e.full_name.split(" ").mapNotNull { it.firstOrNull() }.take(2).joinToString("")
    LazyColumn(Modifier.fillMaxSize().appBackground(), contentPadding = PaddingValues(bottom = 18.dp)) {
        item { with(EmployeeDetailItem(onBack, initials, e, onEdit)) { Content() } }
        item {
            // Missing optional fields show an em dash; department and title are used as they are.
            DetailSection("Details", listOf(
                "Department" to e.department, "Title" to e.title, "Phone" to (e.phone ?: "—"), "Location" to (e.location ?: "—"),
                "Joining date" to (e.joining_date ?: "—"), "Manager" to (employee.reporting_manager_name ?: "—"),
            ))
        }
        item {
            val leave = employee.leave_balance
            // Numbers become strings through templates, so they appear without any formatting.
            DetailSection("Leave", listOf("Total" to "${leave.total}", "Used" to "${leave.used}", "Remaining" to "${leave.remaining}"))
        }
        // Each timesheet's date and hours form the label and its status the value; an empty list
        // falls through to "None".
        item { DetailSection("Timesheets", employee.timesheets.map { "${it.work_date} (${it.total_hours}h)" to it.status }) }
        item { DetailSection("Assets", employee.assets.map { it.name to it.status }) }
        item { DetailSection("Policies", employee.policies.map { it.title to "v${it.version}" }) }
        item { DetailSection("Tickets", employee.tickets.map { "${it.ticket_number} · ${it.category}" to it.status }) }
        // take(10) keeps at most the first ten characters of created_at; shorter strings stay
        // whole.
        item { DetailSection("Comments", employee.comments.map { it.comment to it.created_at.take(10) }) }
    }
}

@Composable
private fun DetailSection(title: String, rows: List<Pair<String, String>>) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
        Column(Modifier.padding(14.dp)) {
            Text(title, color = DarkTeal, fontWeight = FontWeight.Bold)
            // The heading is always drawn; with no rows only "None" follows, since forEach then
            // adds nothing.
            if (rows.isEmpty()) Text("None", color = Muted)
            rows.forEach { (label, value) ->
                Row(Modifier.padding(top = 6.dp)) {
                    // The label's weight fills the row, so the value sits at the right edge at its
                    // natural width.
                    Text(label, Modifier.weight(1f))
                    Text(value, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

@Composable
fun EmployeeAvatar(initials: String) {
    // The 18dp padding is what sizes the avatar frame around the initials.
    Text(initials, Modifier.padding(18.dp), color = Color.White, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.headlineSmall)
}

@Composable
fun RoleBadge(e: Employee) {
    // No width limit is set, so a long title widens the badge.
    Text(e.title, Modifier.padding(horizontal = 10.dp, vertical = 3.dp), color = Color.White, style = MaterialTheme.typography.labelMedium)
}
