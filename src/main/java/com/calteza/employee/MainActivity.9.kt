package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.AssetRequestInput

// Form for requesting an asset; the submit button stays disabled until every field has text.
@Composable
fun AssetRequestScreen(submit: (AssetRequestInput) -> Unit, back: () -> Unit) {
    // Plain remember keeps the text across recompositions but not across activity recreation.
    var name by remember { mutableStateOf("") };var category by remember { mutableStateOf("") };var reason by remember { mutableStateOf("") }
    Column {
        Header("Request Asset", back)
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each callback stores the new text, so the enabled check below re-runs as the user
            // types.
            Field("Asset name", name) { name = it };Field("Category", category) { category = it };Field("Business reason", reason) { reason = it }
            // Blank here includes whitespace-only, so spaces alone keep the button disabled. The
            // values go out untrimmed.
            Button({ submit(AssetRequestInput(name, category, reason)) }, Modifier.fillMaxWidth(), enabled = name.isNotBlank() && category.isNotBlank() && reason.isNotBlank()) { Text("Submit") }
        }
    }
}
