/*
 * Draws the admin employee list and connects it to the caller's callbacks. The search text and the
 * last import error are kept in composition state. Each edit to the search field is passed to
 * onSearch. The import button opens a document picker, and the picked file is read by
 * importEmployeeWorkbook. A successful read passes the list to onImport, and a failure is shown as
 * an error message. Each list item is a card that is keyed by ItemKeyLookup, opened by
 * SelectEmployeeClick and drawn by EmployeeRow with an accent chosen by its position.
 */
package com.calteza.employee

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.Employee
import com.calteza.employee.data.EmployeeInput
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.muted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Draws the content of one employee card: accent.first fills the initials badge, and accent.second
 * colours the initials and the title.
 */
private class EmployeeRow(
    private val accent: Pair<Color, Color>,
    private val e: Employee,
    private val deactivate: (String) -> Unit,
) {
    @Composable
    fun invoke(card: ColumnScope) {
        Row(
            Modifier.padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // For example, "Ana Maria Lopez" gives "AM". Runs of spaces make empty words, which
            // mapNotNull drops because firstOrNull returns null for them, and an empty name gives
            // an empty badge.
            Surface(shape = RoundedCornerShape(15.dp), color = accent.first) {
                // Initials: first letter of up to the first two words of the name
                Text(
                    e.full_name.split(" ").mapNotNull { it.firstOrNull() }.take(2).joinToString(""),
                    Modifier.padding(13.dp),
                    color = accent.second,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(12.dp))
            // The weight lets the text take all leftover width, which pushes the status column to
            // the right edge.
            Column(Modifier.weight(1f)) {
                Text(e.full_name, fontWeight = FontWeight.Bold)
                Text("${e.employee_number} - ${e.department}", color = muted, style = MaterialTheme.typography.bodySmall)
                Text(e.title, color = accent.second, style = MaterialTheme.typography.labelMedium)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The tint is fixed and does not depend on any field of the employee.
                Icon(Icons.Default.CheckCircle, null, tint = Color(0xFF35A568))
                // The row keeps no state of its own, so the effect of deactivating appears only
                // through the employees list passed in.
                IconButton(onClick = { deactivate(e.id) }) { Text("Deactivate", style = MaterialTheme.typography.labelSmall) }
            }
        }
    }
}

// Admin employee list: search, add, import from an .xlsx workbook, open and deactivate. A workbook
// that cannot be read shows its error above the list.
@Composable
fun AdminEmployeesScreen(
    employees: List<Employee>,
    onSearch: (String) -> Unit,
    onSelect: (String) -> Unit,
    onAdd: () -> Unit,
    onImport: (List<EmployeeInput>) -> Unit,
    onDeactivate: (String) -> Unit,
) {
    val context = LocalContext.current
    // The field shows this local value. Every change is also sent to onSearch, which receives the
    // new text and not a final query.
    var query by remember { mutableStateOf("") }
    // The value is null when there is no message to show. It is set only by a failed import and
    // cleared each time the import button is pressed.
    var importError by remember { mutableStateOf<String?>(null) }
    // The uri is null when the picker is cancelled, and then nothing happens. runCatching turns
    // any exception from reading the workbook into the message shown, or "Import failed" if the
    // exception has none.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { runCatching { importEmployeeWorkbook(context, it) }.onSuccess(onImport).onFailure { e -> importError = e.message ?: "Import failed" } }
    }
    val accents = listOf(Color(0xFFE5F3F2) to DarkTeal, Color(0xFFE6EEFF) to Color(0xFF4A7FD4), Color(0xFFFFF0E2) to Color(0xFFE07B29))
    Column(Modifier.fillMaxSize().appBackground()) {
        Header("Employees")
        OutlinedTextField(query, { query = it; onSearch(it) }, Modifier.fillMaxWidth().padding(16.dp, 12.dp), placeholder = { Text("Search by name or number") }, leadingIcon = { Icon(Icons.Filled.Search, null) }, singleLine = true)
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Button(onAdd, Modifier.weight(1f)) { Text("+ Add Employee") }
            // The old error is cleared before launching, and the MIME type limits the picker to
            // .xlsx workbooks.
            OutlinedButton({ importError = null; launcher.launch(arrayOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) }, Modifier.weight(1f)) { Text("Import Excel") }
        }
        importError?.let { Text(it, Modifier.padding(16.dp, 8.dp), color = MaterialTheme.colorScheme.error) }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying by employee id keeps item state tied to the employee when the list is
            // filtered or reordered. Ids must be distinct, because LazyColumn rejects duplicate
            // keys.
            items(employees.size, ItemKeyLookup({ _, e -> e.id }, employees)) { index ->
                val e = employees[index]
                // The accent follows the position modulo 3: indices 0 and 3 get teal, 1 and 4
                // blue, 2 and 5 orange, so an employee's colour can change after a search.
                Card(SelectEmployeeClick(onSelect, e), Modifier.fillMaxWidth()) { EmployeeRow(accents[index % accents.size], e, onDeactivate).invoke(this) }
            }
        }
    }
}
