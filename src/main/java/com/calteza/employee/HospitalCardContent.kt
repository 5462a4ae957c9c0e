/*
 * Renders the admin hospital screen as one scrolling column: a map of all hospitals, form fields
 * held in remembered text states, an add-or-save button, and one card per hospital. Pressing MAP
 * on a card stores that hospital in `selected`, and a LaunchedEffect then copies its values into
 * the form, switching the button to save mode. The button parses the coordinate text, builds a
 * HospitalInput, and routes it to onAdd or onEdit. REMOVE stores the hospital in `removing`, which
 * shows a confirmation dialog that calls onDelete.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.Hospital
import com.calteza.employee.data.HospitalInput
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.teal

/**
 * Card body for one hospital; it reports actions only by writing the two shared states it is
 * given, and the screen reacts to those writes.
 */
@Composable
private fun ColumnScope.HospitalCardContent(hospital: Hospital, selected: MutableState<Hospital?>, removing: MutableState<Hospital?>) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(hospital.name, fontWeight = FontWeight.Bold)
        Text(hospital.address, color = muted)
        Text("${hospital.latitude}, ${hospital.longitude}", color = teal)
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Setting `selected` triggers the LaunchedEffect in AdminHospitalsManager, which loads
            // this hospital into the form.
            TextButton(onClick = { selected.value = hospital }) { Text("MAP") }
            TextButton(onClick = { removing.value = hospital }, colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)) { Text("REMOVE") }
        }
    }
}

// Admin hospital manager: the map of all hospitals, a form that adds a hospital or, after MAP on a
// card, saves over that one, and the cards, whose REMOVE asks before deleting.
@Composable
fun AdminHospitalsManager(
    hospitals: List<Hospital>,
    onAdd: (HospitalInput, () -> Unit) -> Unit,
    onEdit: (String, HospitalInput) -> Unit,
    onDelete: (String) -> Unit,
) {
    // `selected` non-null means the form is editing that hospital, and `removing` non-null means
    // the delete dialog is open for it.
    val selected = remember { mutableStateOf<Hospital?>(null) }
    val removing = remember { mutableStateOf<Hospital?>(null) }
    val name = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val type = remember { mutableStateOf("Hospital") }
    val link = remember { mutableStateOf("") }
    val lat = remember { mutableStateOf("") }
    val lon = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // Returns the form to add mode with empty text and the default type; `error` is left as it is.
    val clear = { selected.value = null; listOf(name, address, phone, link, lat, lon).forEach { it.value = "" }; type.value = "Hospital" }
    // Keyed on `selected`, so the block reruns each time a different card is chosen; when `clear`
    // sets it to null, the `let` does nothing. Coordinates become text, so a latitude of 12.5
    // shows as "12.5".
    LaunchedEffect(selected.value) {
        selected.value?.let { h -> name.value = h.name; address.value = h.address; phone.value = h.contact_number; type.value = h.hospital_type; lat.value = "${h.latitude}"; lon.value = "${h.longitude}" }
    }
    LazyColumn(Modifier.fillMaxSize().appBackground(), contentPadding = PaddingValues(bottom = 18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { Header("Hospitals") }
        item { HospitalItem(hospitals) }
        item { HospitalNameField(name)(this) }
        item { HospitalAddressField(address)(this) }
        item { HospitalPhoneField(phone)(this) }
        item { HospitalTypeField(type)(this) }
        item { HospitalLinkField(link, lat, lon, error)(this) }
        item { Column(Modifier.padding(horizontal = 16.dp)) {
            // Only the latitude text is checked, so a non-blank latitude shows both values even if
            // the longitude is blank.
            Text(if (lat.value.isBlank()) "No coordinates yet" else "Coordinates: ${lat.value}, ${lon.value}", color = muted)
            error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button({
                    // Text that does not parse, such as "abc" or "", gives null, and the early
                    // return keeps every field unchanged.
                    val la = lat.value.toDoubleOrNull()
                    val lo = lon.value.toDoubleOrNull()
                    if (la == null || lo == null) { error.value = "Paste a Google Maps link with coordinates"; return@Button }
                    val input = HospitalInput(name.value, address.value, phone.value, la, lo, type.value)
                    val current = selected.value
                    // For an add, `clear` is handed to onAdd so the caller chooses when to reset
                    // the form; an edit resets it right after onEdit.
                    if (current == null) onAdd(input, clear) else { onEdit(current.id, input); clear() }
                }, enabled = name.value.isNotBlank() && address.value.isNotBlank()) { Text(if (selected.value == null) "Add Hospital" else "Save Hospital") }
                if (selected.value != null) TextButton(clear) { Text("Cancel") }
            }
        } }
        // Keying by id keeps each card's composition attached to the same hospital when the list
        // changes.
        items(hospitals, key = { it.id }) { h -> Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { HospitalCardContent(h, selected, removing) } }
    }
    // Dismissing, Cancel and Remove each set `removing` back to null, which closes the dialog.
    removing.value?.let { h ->
        AlertDialog(
            onDismissRequest = { removing.value = null },
            confirmButton = { TextButton({ onDelete(h.id); removing.value = null }) { Text("Remove") } },
            dismissButton = { TextButton({ removing.value = null }) { Text("Cancel") } },
            title = { Text("Remove ${h.name}?") },
        )
    }
}
