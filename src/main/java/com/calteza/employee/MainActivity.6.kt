package com.calteza.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.calteza.employee.data.Employee
import com.calteza.employee.data.Policy
import com.calteza.employee.data.Timesheet
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.criticalAccent
import com.calteza.employee.ui.darkTeal
import com.calteza.employee.ui.deepBlue
import com.calteza.employee.ui.softPanel

@Composable
fun PoliciesScreen(
    policies: List<Policy>,
    role: String,
    search: (String) -> Unit,
    onDelete: (String) -> Unit
) {
    // The loading state comes from the list being empty, so an empty list, including one returned
    // by a search with no matches, shows as loading rather than as an empty result.
    AppLoadingSurface(isLoading = policies.isEmpty()) {
        var query by remember { mutableStateOf("") }
        var selectedPolicy by remember { mutableStateOf<Policy?>(null) }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .appBackground()
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            Card(
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                shape = MaterialTheme.shapes.medium,
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(modifier = Modifier.padding(AppSpacing.md), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The field keeps its own text and also reports every keystroke to the caller.
                    // Filtering happens upstream and arrives back as a new policies list.
                    OutlinedTextField(
                        value = query,
                        onValueChange = {
                            query = it
                            search(it)
                        },
                        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                        placeholder = { Text("Search policies") },
                        colors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = darkTeal,
                            unfocusedBorderColor = softPanel,
                            cursorColor = darkTeal
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true
                    )
                }
            }
            Text("Current Policies", color = Color.White, modifier = Modifier.padding(top = 8.dp, bottom = 4.dp))

            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(bottom = 92.dp)
            ) {
                // Keys are policy ids, so ids must be unique within the list; LazyColumn throws on
                // duplicate keys. Every item reports the same runtime class as its content type,
                // so they all share one reuse pool.
                items(
                    count = policies.size,
                    key = { index -> policies[index].id },
                    contentType = { policies[it].javaClass.name }
                ) { index ->
                    val policy = policies[index]
                    // Tapping anywhere on the card opens the detail dialog. The delete button
                    // inside the row handles its own click.
                    Card(
                        onClick = { selectedPolicy = policy },
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = deepBlue.copy(alpha = 0.85f)),
                        shape = MaterialTheme.shapes.medium,
                        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                    ) {
                        PolicyRow(policy = policy, role = role, onDelete = onDelete)
                    }
                }
            }
        }

        // The dialog shows the Policy object captured on click, so it keeps showing that object
        // even if the list changes, until the selection is cleared.
        selectedPolicy?.let { selected ->
            AlertDialog(
                onDismissRequest = { selectedPolicy = null },
                title = { Text(selected.title) },
                text = {
                    Column {
                        Text(selected.category, color = darkTeal)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(selected.content)
                    }
                },
                dismissButton = {
                    TextButton(onClick = { selectedPolicy = null }) {
                        // There is no confirm action. Both Close and dismissing the dialog clear
                        // the selection, which removes the dialog.
                        Text("Close")
                    }
                },
                confirmButton = {}
            )
        }
    }
}

@Composable
fun PolicyRow(policy: Policy, role: String, onDelete: (String) -> Unit) {
    Row {
        // Status badge - compact
        Box(
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp)
                .size(14.dp)
                .background(
                    color = if (policy.is_active) Color(0xFF2DBE72) else Color(0xFFDB4338),
                    shape = CircleShape
                )
        )
        
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
            // With maxLines = 1 and no overflow set, long titles are clipped without an ellipsis.
            Text(policy.title, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp, maxLines = 1)
            Text(policy.category, color = criticalAccent, fontSize = 12.sp, maxLines = 1)
            Spacer(Modifier.height(4.dp))
            // Cards show at most three lines of content; the full text is only shown in the dialog
            // opened by tapping the card.
            Text(policy.content, maxLines = 3, overflow = TextOverflow.Ellipsis, color = Color.White.copy(alpha = 0.82f), fontSize = 13.sp)
        }
        
        // This is an exact, case-sensitive match, so only the role string "ADMIN" shows the delete
        // button.
        if (role == "ADMIN") {
            IconButton(
                onClick = { onDelete(policy.id) }, 
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(8.dp)
                    .size(24.dp)
            ) { 
                Icon(
                    Icons.Default.Delete, 
                    contentDescription = "Delete", 
                    tint = Color.Red,
                    modifier = Modifier.size(18.dp)
                ) 
            }
        }
    }
}

@Composable
private fun TimesheetsScreen(list: List<Timesheet>, employees: List<Employee>, role: String, nav: NavHostController, delete: (String) -> Unit, review: (String, String, String) -> Unit) {
    // Only the first seven entries in the list's order count toward the total. For example, hours
    // of 8, 8 and 7.5 give 23.5; an eighth entry is ignored, and an empty list gives 0.0.
    val total = list.take(7).sumOf { it.total_hours.toDouble() }
    Scaffold(
        floatingActionButton = { 
            if (role != "ADMIN") ExtendedFloatingActionButton(
                text = { Text("ADD TIMESHEET") }, 
                icon = { Icon(Icons.Default.Add, null) }, 
                onClick = { nav.navigate("add-timesheet") }, 
                containerColor = darkTeal, 
                contentColor = Color.White
            ) 
        },
        containerColor = appBackground
    ) { p ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(p).appBackground(),
            contentPadding = PaddingValues(bottom = 92.dp)
        ) {
            item {
                // The header is the first lazy item, so it scrolls away with the rows instead of
                // staying pinned.
                TimesheetsScreenHeader(nav, role, total)
            }
            items(
                count = list.size,
                key = { index -> list[index].id }
            ) { index ->
                val timesheet = list[index]
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                    shape = MaterialTheme.shapes.medium
                ) {
                    // The review and delete callbacks are passed straight through; this screen
                    // does not act on them itself.
                    TimesheetRow(timesheet = timesheet, employees = employees, role = role, onReview = review, onDelete = delete)
                }
            }
        }
    }
}
