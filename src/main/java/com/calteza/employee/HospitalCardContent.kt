package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.calteza.employee.data.Hospital
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.teal

/**
 * Buttons only write the hospital into caller-owned state; what happens next depends on whoever
 * reads selected and removing.
 */
@Composable
private fun ColumnScope.HospitalCardContent(hospital: Hospital, selected: MutableState<Hospital?>, removing: MutableState<Hospital?>) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(hospital.name, fontWeight = FontWeight.Bold)
        Text(hospital.address, color = muted)
        // Coordinates print with Kotlin's default Double formatting, unrounded.
        Text("${hospital.latitude}, ${hospital.longitude}", color = teal)
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            TextButton(onClick = { selected.value = hospital }) { Text("MAP") }
            // Nothing is deleted here; setting removing only hands the hospital to the caller.
            TextButton(onClick = { removing.value = hospital }, colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)) { Text("REMOVE") }
        }
    }
}
