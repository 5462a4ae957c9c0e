/*
 * Admin-side Compose screens keep their form fields in remembered state and hand the finished
 * input to a callback supplied by the caller when the button is pressed. The add, edit and ticket
 * forms each build an EmployeeInput, a copied Employee or a TicketInput. The policy manager
 * switches between adding and saving over a loaded policy through its editing state. The
 * announcements manager clears its form right after posting. mapsCoordinates is a plain function
 * that pulls a latitude and longitude pair out of a maps link's text.
 */
package com.calteza.employee

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.Employee
import com.calteza.employee.data.EmployeeInput
import com.calteza.employee.data.NotificationInput
import com.calteza.employee.data.NotificationItem
import com.calteza.employee.data.Policy
import com.calteza.employee.data.PolicyInput
import com.calteza.employee.data.TicketInput
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.muted
import java.net.URLDecoder
import kotlinx.coroutines.flow.first

// Admin forms and managers: employees, tickets raised for an employee, policies, announcements.

// Add Employee is enabled once the six required fields have text.
@Composable
fun AddEmployeeScreen(onAdd: (EmployeeInput) -> Unit, onBack: () -> Unit) {
    // Title and role start on the defaults Employee and EMPLOYEE, so a new hire can be added
    // without touching them, and title is not among the required fields.
    var username by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var number by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var department by remember { mutableStateOf("") }
    var title by remember { mutableStateOf("Employee") }
    var role by remember { mutableStateOf("EMPLOYEE") }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Header("Add Employee", onBack)
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Field("Full name", name) { name = it }
            Field("Employee number", number) { number = it }
            Field("Username", username) { username = it }
            Field("Email", email) { email = it }
            Field("Password", password) { password = it }
            Field("Department", department) { department = it }
            Field("Title", title) { title = it }
            ChoiceRow("Role", listOf("EMPLOYEE", "SUPPORT", "ADMIN"), role) { role = it }
            // Every text field but the password is trimmed before sending, so the password keeps
            // any spaces as typed. The enable check runs isNotBlank on the untrimmed text, so a
            // field holding only spaces keeps the button off and no required value is ever sent
            // empty.
            Button(
                { onAdd(EmployeeInput(username.trim(), email.trim(), password, number.trim(), name.trim(), department.trim(), title.trim(), role = role)) },
                Modifier.fillMaxWidth(),
                enabled = listOf(username, email, password, number, name, department).all { it.isNotBlank() }
            ) { Text("Add Employee") }
        }
    }
}

// The edited record is the old one with the editable fields replaced; a leave total that is not a
// number keeps the old total.
@Composable
fun EditEmployeeScreen(employee: Employee, onSave: (Employee) -> Unit, onBack: () -> Unit) {
    // Each field is seeded once from the employee passed in; optional values that are null start
    // as empty text so they can be edited.
    val department = remember { mutableStateOf(employee.department) }
    val title = remember { mutableStateOf(employee.title) }
    val phone = remember { mutableStateOf(employee.phone.orEmpty()) }
    val location = remember { mutableStateOf(employee.location.orEmpty()) }
    val joining = remember { mutableStateOf(employee.joining_date.orEmpty()) }
    val manager = remember { mutableStateOf(employee.reporting_manager_id.orEmpty()) }
    val leave = remember { mutableStateOf(employee.annual_leave_total.toString()) }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp), contentPadding = PaddingValues(bottom = 20.dp)) {
        item { Header("Edit ${employee.full_name}", onBack) }
        item(content = DepartmentField(department))
        item(content = TitleField(title))
        item(content = PhoneField(phone))
        item(content = LocationField(location))
        item(content = JoiningField(joining))
        item(content = ManagerField(manager))
        item(content = LeaveField(leave))
        item {
            Button({
                // copy keeps every field not listed, so name, number and account data pass through
                // unchanged, and a cleared optional field is saved as null rather than as an empty
                // string. Worked example for leave: "18.5" saves 18.5, while "" or "ten" parse to
                // null and keep the previous total.
                onSave(employee.copy(
                    department = department.value, title = title.value, phone = phone.value.ifBlank { null },
                    location = location.value.ifBlank { null }, joining_date = joining.value.ifBlank { null },
                    reporting_manager_id = manager.value.ifBlank { null },
                    annual_leave_total = leave.value.toDoubleOrNull() ?: employee.annual_leave_total
                ))
            }, Modifier.fillMaxWidth().padding(horizontal = 20.dp)) { Text("Save Changes") }
        }
    }
}

// A ticket raised by the admin for the chosen employee.
@Composable
fun AdminNewTicket(employees: List<Employee>, onSubmit: (TicketInput) -> Unit, onBack: () -> Unit) {
    // No employee is chosen at first, which keeps Submit disabled until a chip is tapped.
    var employeeId by remember { mutableStateOf<String?>(null) }
    var category by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var priority by remember { mutableStateOf("MEDIUM") }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Header("New Ticket for Employee", onBack)
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Employee", color = muted)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Tapping a chip always sets that employee; tapping the chosen one again does not
                // clear it, so one stays selected once picked.
                employees.forEach { e -> FilterChip(employeeId == e.id, { employeeId = e.id }, { Text(e.full_name) }) }
            }
            Field("Category", category) { category = it }
            Field("Description", description) { description = it }
            ChoiceRow("Priority", listOf("LOW", "MEDIUM", "HIGH"), priority) { priority = it }
            Button(
                { onSubmit(TicketInput(category, description, null, null, priority, employeeId)) },
                Modifier.fillMaxWidth(),
                enabled = employeeId != null && category.isNotBlank() && description.isNotBlank()
            ) { Text("Submit Ticket") }
        }
    }
}

// Policy form above the policy list. Choosing a policy's chip loads it into the form, which then
// saves over it; the list is filtered here by the search field.
@Composable
fun AdminPoliciesManager(
    policies: List<Policy>,
    onAdd: (PolicyInput, () -> Unit) -> Unit,
    onEdit: (String, PolicyInput) -> Unit,
    onDelete: (String) -> Unit,
) {
    // editing holds the policy loaded by its chip; null means the form adds a new policy.
    var editing by remember { mutableStateOf<Policy?>(null) }
    var title by remember { mutableStateOf("") }
    var summary by remember { mutableStateOf("") }
    var category by remember { mutableStateOf("General") }
    var document by remember { mutableStateOf("") }
    var query by remember { mutableStateOf("") }
    // Resets the form to its add state, including the General category; it is both the Cancel
    // action and the callback handed to onAdd.
    val clear = { editing = null; title = ""; summary = ""; category = "General"; document = "" }
    Column(Modifier.fillMaxSize().appBackground()) {
        Header("Policies")
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                policies.forEach { p ->
                    FilterChip(editing?.id == p.id, { editing = p; title = p.title; summary = p.summary; category = p.category; document = p.document_path }, { Text("Edit ${p.title}") })
                }
            }
            Field("Title", title) { title = it }
            Field("Summary", summary) { summary = it }
            Field("Category", category) { category = it }
            Field("Document path", document) { document = it }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button({
                    // A policy being saved over keeps its own version; a new policy starts at 1.0.
                    val input = PolicyInput(title, summary, category, document_path = document, version = editing?.version ?: "1.0")
                    // editing is a delegated state property, so it is copied into a local val for
                    // the null check to smart-cast.
                    val current = editing
                    // Adding clears the form only when the caller invokes the passed clear, so the
                    // entries stay if it never does; saving an edit clears at once after onEdit.
                    if (current == null) onAdd(input, clear) else { onEdit(current.id, input); clear() }
                }, enabled = title.isNotBlank() && summary.isNotBlank() && document.isNotBlank()) { Text(if (editing == null) "Add Policy" else "Save Policy") }
                // Cancel appears only while a policy is loaded, and drops back to an empty add
                // form without saving.
                if (editing != null) TextButton(clear) { Text("Cancel") }
            }
        }
        // The filter is case-insensitive on title or category, and a blank query passes every
        // policy. The lambda writes query, which recomposes this function and refilters the list.
        PoliciesScreen(policies.filter { query.isBlank() || it.title.contains(query, true) || it.category.contains(query, true) }, "ADMIN", { query = it }, onDelete)
    }
}

// Post form above the list of announcements, each with its Delete button.
@Composable
fun AdminNotificationsManager(notifications: List<NotificationItem>, onAdd: (NotificationInput) -> Unit, onDelete: (String) -> Unit) {
    var title by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    var urgent by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().appBackground()) {
        Header("Announcements")
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Field("Title", title) { title = it }
            Field("Message", message) { message = it }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(urgent, { urgent = it })
                Text("Urgent")
            }
            // The form is reset straight after onAdd returns, whatever the outcome of the post.
            Button({ onAdd(NotificationInput(title, message, urgent)); title = ""; message = ""; urgent = false }, Modifier.fillMaxWidth(), enabled = title.isNotBlank() && message.isNotBlank()) { Text("Post") }
        }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying by id lets rows keep their identity when an announcement is added or deleted.
            items(notifications, key = { it.id }) { n ->
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // Urgent titles get a fixed colour; others use Unspecified, which
                            // leaves the text's default colour.
                            Text(n.title, fontWeight = FontWeight.Bold, color = if (n.urgent) Color(0xFFE53935) else Color.Unspecified)
                            Text(n.message, color = muted)
                        }
                        TextButton({ onDelete(n.id) }) { Text("Delete", color = MaterialTheme.colorScheme.error) }
                    }
                }
            }
        }
    }
}

/**
 * Latitude and longitude read out of a Google Maps link: the place's pin (!3d…!4d…) when present,
 * else the first "lat,lon" pair (after @, q=, ll= or alone). Null when the text holds none in range.
 */
fun mapsCoordinates(link: String): Pair<Double, Double>? {
    // Decoding turns escapes such as %2C into commas so encoded links still match; a malformed
    // escape makes decode throw, and the raw link is used instead.
    val text = runCatching { URLDecoder.decode(link, "UTF-8") }.getOrDefault(link)
    // One to three digits with an optional sign and fraction; the range check below rejects values
    // that fit this shape but are not coordinates.
    val number = """(-?\d{1,3}(?:\.\d+)?)"""
    // The pin pattern is tried first. Worked example: "@12.97,77.59,15z/data=!3d12.98!4d77.60"
    // gives 12.98 and 77.60 from the pin, while "?q=12.97,77.59" gives 12.97 and 77.59 from the
    // pair.
    val match = Regex("""!3d$number!4d$number""").find(text) ?: Regex("""$number\s*,\s*$number""").find(text) ?: return null
    val lat = match.groupValues[1].toDouble()
    val lon = match.groupValues[2].toDouble()
    // Only the first match is range-checked: "95,10" has latitude 95 and returns null without any
    // later pair being tried.
    return if (lat in -90.0..90.0 && lon in -180.0..180.0) lat to lon else null
}
