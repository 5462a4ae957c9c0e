package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.TimesheetInput

@Composable
private fun AddTimesheetScreen(add: (TimesheetInput) -> Unit, back: () -> Unit) {
    // The form starts on an 08:00–16:00 shift with no break. These values live only while this
    // screen stays in composition.
    var date by remember { mutableStateOf("") }
    var start by remember { mutableStateOf("08:00") }
    var end by remember { mutableStateOf("16:00") }
    var breakMinutes by remember { mutableStateOf("0") }
    var notes by remember { mutableStateOf("") }

    Column {
        Header("Add Timesheet", back = back)
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Field("Date (YYYY-MM-DD)", date) { date = it }
            Row(verticalAlignment = Alignment.Top) {
                // Equal weights split the row evenly between Start and End.
                Box(Modifier.weight(1f)) {
                    Field("Start", start) { start = it }
                }
                Spacer(Modifier.width(8.dp))
                Box(Modifier.weight(1f)) {
                    Field("End", end) { end = it }
                }
            }
            Field("Break minutes", breakMinutes, KeyboardType.Number) { breakMinutes = it }
            Field("Notes", notes) { notes = it }
            // Saving is only enabled once the date has the YYYY-MM-DD shape. This checks digits
            // and dashes only, so a value like 2024-13-45 still passes.
            Button(
                onClick = { saveTimesheet(add, date, start, end, breakMinutes, notes) },
                enabled = date.matches(Regex("""\d{4}-\d{2}-\d{2}""")),
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Save Timesheet") }
        }
    }
}

private fun saveTimesheet(
    add: (TimesheetInput) -> Unit,
    date: String,
    start: String,
    end: String,
    breakMinutes: String,
    notes: String,
) {
    // A blank or non-numeric break becomes 0 instead of failing. Blank notes are sent as null.
    // Start and end are trimmed, but the date is not, since the regex already rejects any
    // surrounding spaces.
    add(
        TimesheetInput(
            date = date,
            start_time = start.trim(),
            end_time = end.trim(),
            break_minutes = breakMinutes.toIntOrNull() ?: 0,
            entry_method = "manual",
            notes = notes.ifBlank { null },
        ),
    )
}
