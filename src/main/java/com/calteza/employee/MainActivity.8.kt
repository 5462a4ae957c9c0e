package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.Asset
import com.calteza.employee.data.TimesheetInput
import com.calteza.employee.ui.AppBackground
import com.calteza.employee.ui.appBackground
import java.time.LocalDate

@Composable
fun AddTimesheetScreen(vm: ThriveViewModel, st: ThriveUiState, add: (TimesheetInput) -> Unit) {
    val p by vm.payroll.collectAsState()
    // LocalDate.toString gives ISO yyyy-MM-dd, matching the field label. Plain remember keeps
    // these drafts across recomposition but not across configuration changes.
    var date by remember { mutableStateOf(LocalDate.now().toString()) }
    var start by remember { mutableStateOf("09:00") }
    var end by remember { mutableStateOf("18:00") }
    var breakMin by remember { mutableStateOf("45") }
    var notes by remember { mutableStateOf("Accurate office attendance logged") }
    LazyColumn(contentPadding = PaddingValues(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item { ScreenTitle("Timesheet", "Attendance") }
        item {
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Accurate Timesheet", fontWeight = FontWeight.ExtraBold); Text("Date, check-in, check-out, and break are preserved. Rate, deductions, estimated tax, and net pay are employer-private ${p.currency}.")
                Field("Work date YYYY-MM-DD", date) { date = it }; Field("Check-in HH:MM", start) { start = it }; Field("Check-out HH:MM", end) { end = it }; Field("Break minutes", breakMin, KeyboardType.Number) { breakMin = it }; Field("Notes", notes) { notes = it }
                MetricStrip("Date", date, "In", start, "Out", end)
                // Appending ":00" and then collapsing ":00:00" keeps whole-hour times as HH:MM
                // ("09:00" to "09:00:00" to "09:00"), while other times gain seconds ("09:30"
                // becomes "09:30:00"). A non-numeric break counts as 0 minutes, and the date goes
                // through unchecked.
                Button({ add(TimesheetInput(date, "$start:00".replace(":00:00", ":00"), "$end:00".replace(":00:00", ":00"), breakMin.toIntOrNull() ?: 0, notes, true)) }, enabled = !st.sending, modifier = Modifier.fillMaxWidth()) { Text(if (st.sending) "Saving…" else "Submit Timesheet") }
            } }
        }
        // LazyColumn needs unique keys, so two timesheets with the same id would throw. Keying by
        // id keeps each row's state with its entry when the list reorders.
        items(st.timesheets, key = { it.id }) { t -> TimesheetItem(t, p.currency) }
    }
}
@Composable
fun PayrollScreen(p: PayrollPreview) {
    LazyColumn(contentPadding = PaddingValues(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item { ScreenTitle("Payroll", "Salary Details") }
        item {
            Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(9.dp)) {
                Text("Estimated Pay Status", fontWeight = FontWeight.ExtraBold)
                Text("Estimated values are advisory. The Overall Manager generates official payroll and may finalize tax. Corrections require four-eye approval. Each timesheet may appear in only one finalized run, and payment records remain mutually exclusive.")
                DetailRow("Gross", p.gross, "${p.currency} to ${p.currency}")
                DetailRow("Hours", p.hours.toString(), "Accurate check-in/check-out totals")
                // The minus sign is added to the text, so the value itself is expected without a
                // sign.
                DetailRow("Deductions", "-${p.deductions}", p.currency)
                DetailRow("Estimated Tax", "-${p.tax}", "${p.currency}, advisory")
                DetailRow("Net Estimate", p.net, p.currency)
                Text(
                    "Contract: ${p.contractType}; payout onboarding: ${p.payoutState.lowercase()}. OCEAN and VPS publish the same rules, supervised locally by Ollama.",
                    style = MaterialTheme.typography.labelSmall,
                )
            }}
        }
    }
}

@Composable
private fun Field(label: String, value: String, type: KeyboardType = KeyboardType.Text, change: (String) -> Unit) {
    OutlinedTextField(
        value,
        change,
        Modifier.fillMaxWidth(),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = type),
        singleLine = true
    )
}

@Composable
private fun AssetsScreen(list: List<Asset>, request: () -> Unit) {
    // Status matching is exact and case-sensitive, and any other status is left out of all four
    // counts.
    val assigned = list.count { it.status == "ASSIGNED" }
    val damaged = list.count { it.status == "DAMAGED" }
    val returned = list.count { it.status == "RETURNED" }
    val available = list.count { it.status == "AVAILABLE" }
    Scaffold(containerColor = AppBackground) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).appBackground(), contentPadding = PaddingValues(bottom = 18.dp)) {
            item { assetsHeader(assigned, available, damaged, returned) }
            item { assetsActions(request) }
            items(list, key = { it.id }) { AssetItem(it, request) }
        }
    }
}
