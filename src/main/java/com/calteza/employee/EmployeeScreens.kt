/*
 * Employee-facing Compose routes read from a shared AppState, send changes through AppViewModel
 * calls and move between screens through the NavHostController by route name. Several routes
 * branch on the role string. ADMIN gets the leave-request list and the asset management screen,
 * and SUPPORT gets ticket status controls with a note. Any other value, including no signed-in
 * user, gets the employee views. The apply-leave and new-ticket forms keep their fields in
 * remembered state and enable their buttons only when the required text is present. ChoiceRow
 * supplies the single-choice chip rows that the ticket forms use.
 */
package com.calteza.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.calteza.employee.data.Asset
import com.calteza.employee.data.Employee
import com.calteza.employee.data.LeaveInput
import com.calteza.employee.data.LeaveRequest
import com.calteza.employee.data.NotificationItem
import com.calteza.employee.data.SupportTicket
import com.calteza.employee.data.TicketInput
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.darkTeal
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.teal

// Employee-side pieces of the dashboard, timesheets, leave, team, assets and tickets routes.

@Composable
fun DashboardHeader(nav: NavHostController, employee: Employee?) {
    // The gradient is applied before the status-bar padding, so it also fills the area behind the
    // status bar while the content sits below it.
    Column(Modifier.fillMaxWidth().background(Brush.horizontalGradient(listOf(darkTeal, teal))).statusBarsPadding().padding(18.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ThriveHeaderLogo()
            Spacer(Modifier.weight(1f))
            IconButton({ nav.navigate("team") }) { Icon(Icons.Filled.Groups, "My Team", tint = Color.White) }
            IconButton({ nav.navigate("tickets") }) { Icon(Icons.Filled.SupportAgent, "My Tickets", tint = Color.White) }
            IconButton({ nav.navigate("notifications") }) { Icon(Icons.Filled.Notifications, "Notifications", tint = Color.White) }
        }
        Spacer(Modifier.height(14.dp))
        // Falls back to a generic greeting while no employee record is present; the title and
        // department line appears only when there is one.
        Text("Hello, ${employee?.full_name ?: "there"}", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        employee?.let { Text("${it.title} · ${it.department}", color = Color.White.copy(alpha = .8f)) }
    }
}

@Composable
fun SectionTitle(text: String) {
    Text(text, Modifier.padding(start = 18.dp, top = 16.dp, bottom = 6.dp), color = DarkTeal, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}

// One announcement row; a divider follows every row but the last of all.
@Composable
fun DashboardAnnouncement(item: NotificationItem, all: List<NotificationItem>) = Column {
    Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Urgent items swap both the icon and its tint; the icon has no content description, so
        // the title text carries the meaning.
        Icon(if (item.urgent) Icons.Filled.Warning else Icons.Filled.Campaign, null, tint = if (item.urgent) Color(0xFFE53935) else teal)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(item.title, fontWeight = FontWeight.SemiBold)
            Text(item.message, color = muted, style = MaterialTheme.typography.bodySmall)
        }
    }
    // last() throws on an empty list, so all must be the list that item was drawn from; the
    // comparison is data-class equality on every field.
    if (item != all.last()) HorizontalDivider(Modifier.padding(horizontal = 18.dp))
}

@Composable
fun QuickCardSurface(card: QuickCard) {
    // Only the icon is drawn, padded by 10dp around a 24dp box and tinted with the card's own
    // colour.
    Icon(card.icon, null, Modifier.padding(10.dp).size(24.dp), tint = card.iconColor)
}

@Composable
fun TimesheetsScreenHeader(nav: NavHostController, role: String, total: Double) {
    // Admins reach the list from a dashboard card, so they get a way back; for employees it is a tab.
    Column {
        Header("Timesheets", if (role == "ADMIN") ({ nav.popBackStack() }) else null)
        // The total is printed with Double's own text, e.g. 7.5 shows "7.5h" and 8 shows "8.0h".
        Text("Total of the latest entries: ${total}h", Modifier.padding(horizontal = 18.dp, vertical = 10.dp), color = DarkTeal, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun LeaveRoute(role: String, vm: AppViewModel, nav: NavHostController, state: AppState) {
    Column(Modifier.fillMaxSize().appBackground()) {
        // Both roles get a back action here, unlike the timesheet header.
        Header(if (role == "ADMIN") "Leave Requests" else "My Leave", { nav.popBackStack() })
        if (role == "ADMIN") {
            val list = state.admLeaves
            LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The count form of items is used, with keys taken from each request's id, so
                // admin rows keep their identity as requests change. updateLeave and
                // deactivateLeave are handed in as references, so the row content calls the view
                // model directly.
                items(list.size, AdminLeaveItemKey({ (it as LeaveRequest).id }, list), AdminLeaveItemContentType(AdminLeaveNullContentType, list)) { index ->
                    Card(Modifier.fillMaxWidth()) { with(AdminLeaveRequestContent(list[index], vm::updateLeave, vm::deactivateLeave)) { Content() } }
                }
            }
            // Returning from the Column lambda ends the admin branch here, so the employee balance
            // and list below are never composed for an admin.
            return@Column
        }
        val leave = state.leave
        Card(Modifier.fillMaxWidth().padding(16.dp)) {
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                // A missing balance shows 0.0 in each of the three figures, e.g. while state.leave
                // is still null.
                listOf("Total" to leave?.total, "Used" to leave?.used, "Remaining" to leave?.remaining).forEach { (label, days) ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("${days ?: 0.0}", color = DarkTeal, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                        Text(label, color = muted)
                    }
                }
            }
        }
        Button({ nav.navigate("apply-leave") }, Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { Text("Apply for Leave") }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A null balance lists no requests; keying by id keeps each card attached to its
            // request.
            items(leave?.requests.orEmpty(), key = { it.id }) { request ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(14.dp)) {
                        Row {
                            Text(request.leave_type, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                            Text(request.status, color = teal)
                        }
                        // days prints as a Double, so two days read "(2.0 days)".
                        Text("${request.start_date} to ${request.end_date} (${request.days} days)", color = muted)
                        Text(request.reason)
                    }
                }
            }
        }
    }
}

// Apply form; Submit stays disabled until every field has text.
@Composable
fun ApplyLeaveRoute(vm: AppViewModel, nav: NavHostController) {
    var type by remember { mutableStateOf("") }
    var start by remember { mutableStateOf("") }
    var end by remember { mutableStateOf("") }
    var reason by remember { mutableStateOf("") }
    Column {
        Header("Apply for Leave", { nav.popBackStack() })
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Field("Leave type", type) { type = it }
            // The date format appears only in the label; nothing here checks it before sending.
            Field("Start date (YYYY-MM-DD)", start) { start = it }
            Field("End date (YYYY-MM-DD)", end) { end = it }
            Field("Reason", reason) { reason = it }
            Button(
                { vm.applyLeave(LeaveInput(type, start.trim(), end.trim(), reason)) { nav.popBackStack() } },
                Modifier.fillMaxWidth(),
                enabled = listOf(type, start, end, reason).all { it.isNotBlank() }
            ) { Text("Submit") }
        }
    }
}

@Composable
fun TeamRoute(nav: NavHostController, state: AppState) {
    Column(Modifier.fillMaxSize().appBackground()) {
        Header("My Team", { nav.popBackStack() })
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(state.team, key = { it.id }) { e ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(14.dp)) {
                        Text(e.full_name, fontWeight = FontWeight.Bold)
                        Text("${e.title} · ${e.department}", color = muted)
                        // The phone line is drawn only for team members who have a phone number.
                        e.phone?.let { Text(it, color = teal) }
                    }
                }
            }
        }
    }
}

@Composable
fun AssetsRoute(role: String, nav: NavHostController, vm: AppViewModel, state: AppState) {
    // Admins get the management screen; every other role sees state.assets with a request action
    // that opens asset-request.
    if (role == "ADMIN") AdminAssetsScreen(nav, vm, state) else AssetsScreen(state.assets) { nav.navigate("asset-request") }
}

@Composable
fun AssetItem(asset: Asset, request: () -> Unit) {
    // Reuses the admin card body, passing the literal "You" and the request action.
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) { AdminAssetCardContent(asset, "You", request) }
}

@Composable
fun AssetStat(stat: Pair<Int, String>) {
    // first is the figure and second its label, e.g. 3 to "Assigned" shows 3 above Assigned.
    Column(Modifier.padding(vertical = 10.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("${stat.first}", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(stat.second, color = Color.White.copy(alpha = .8f), style = MaterialTheme.typography.labelSmall)
    }
}

// Tickets for every role: an employee sees their own and raises new ones, support works the ones
// assigned to them with a note, an admin assigns, changes status, deletes and raises for others.
@Composable
fun TicketsRoute(nav: NavHostController, vm: AppViewModel, state: AppState) {
    // role is null when no user is signed in, which falls into the employee branches below.
    val role = state.me?.role
    Column(Modifier.fillMaxSize().appBackground()) {
        // Admin and support get no back action, while any other role, including null, gets one.
        // The New Ticket action is hidden for support and takes admins to the form for raising a
        // ticket for an employee.
        Header(if (role == "SUPPORT") "My Tickets" else "Support Tickets", if (role == "ADMIN" || role == "SUPPORT") null else ({ nav.popBackStack() })) {
            if (role != "SUPPORT") TextButton({ nav.navigate(if (role == "ADMIN") "admin-new-ticket" else "new-ticket") }) { Text("New Ticket", color = Color.White) }
        }
        LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying by id keeps each card's remembered note with its own ticket as the list
            // changes.
            items(state.tickets, key = { it.id }) { ticket ->
                Card(Modifier.fillMaxWidth()) { TicketCard(ticket, role, vm, state) }
            }
        }
    }
}

@Composable
private fun TicketCard(ticket: SupportTicket, role: String?, vm: AppViewModel, state: AppState) {
    // Keyed on the ticket id, so the note starts empty whenever this card shows a different
    // ticket.
    var note by remember(ticket.id) { mutableStateOf("") }
    Column(Modifier.padding(14.dp)) {
        Row {
            Text("${ticket.ticket_number} · ${ticket.category}", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text(ticket.status, color = teal)
        }
        Text(ticket.description)
        Text("Priority: ${ticket.priority}", color = muted, style = MaterialTheme.typography.bodySmall)
        if (role == "ADMIN") {
            // An unassigned ticket, or one assigned to a user missing from supportUsers, reads
            // "nobody".
            val assignee = state.supportUsers.firstOrNull { it.id == ticket.assigned_support_user_id }
            Text("Assigned to: ${assignee?.username ?: "nobody"}", color = muted, style = MaterialTheme.typography.bodySmall)
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // There is one Assign button per support user, including the current assignee.
                state.supportUsers.forEach { user -> TextButton({ vm.assignTicket(ticket.id, user.id) }) { Text("Assign ${user.username}") } }
                TextButton({ vm.deleteTicket(ticket.id) }) { Text("Delete", color = MaterialTheme.colorScheme.error) }
            }
        }
        if (role == "ADMIN" || role == "SUPPORT") {
            // Only support gets the note field, so an admin's status change always sends the empty
            // note.
            if (role == "SUPPORT") Field("Note", note) { note = it }
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                listOf("IN_PROGRESS", "RESOLVED", "CLOSED").forEach { status ->
                    TextButton({ vm.updateTicket(ticket.id, status, note) }, enabled = ticket.status != status) { Text(status.replace('_', ' ')) }
                }
            }
        }
    }
}

// Raise a ticket, optionally about one of the employee's assets; Submit needs a category and a
// description.
@Composable
fun NewTicketScreen(assets: List<Asset>, onSubmit: (TicketInput) -> Unit, onBack: () -> Unit) {
    var category by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var priority by remember { mutableStateOf("MEDIUM") }
    // Null means no asset, and the ticket can be sent without one.
    var assetId by remember { mutableStateOf<String?>(null) }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Header("New Ticket", onBack)
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Field("Category", category) { category = it }
            Field("Description", description) { description = it }
            ChoiceRow("Priority", listOf("LOW", "MEDIUM", "HIGH"), priority) { priority = it }
            Text("Asset (optional)", color = muted)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Tapping the selected asset again clears the choice, so at most one asset is
                // attached.
                assets.forEach { a -> FilterChip(assetId == a.id, { assetId = if (assetId == a.id) null else a.id }, { Text(a.name) }) }
            }
            Button(
                { onSubmit(TicketInput(category, description, assetId, null, priority)) },
                Modifier.fillMaxWidth(),
                enabled = category.isNotBlank() && description.isNotBlank()
            ) { Text("Submit Ticket") }
        }
    }
}

// A labelled row of chips of which exactly one is selected.
@Composable
fun ChoiceRow(label: String, options: List<String>, selected: String, select: (String) -> Unit) {
    // Label and row are emitted without a container of their own, so they stack in whatever layout
    // the caller composes them in.
    Text(label, color = muted)
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Selection is plain string equality, so a selected value missing from options highlights
        // no chip.
        options.forEach { option -> FilterChip(selected == option, { select(option) }, { Text(option) }) }
    }
}
