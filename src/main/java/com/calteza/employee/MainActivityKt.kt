package com.calteza.employee

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.Policy
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.teal

@Composable
private fun PoliciesScreen(policies: List<Policy>, search: (String) -> Unit, back: () -> Unit) {
    // Plain remember keeps the query only while the screen stays in composition, so it resets on
    // configuration change.
    var q by remember { mutableStateOf("") }
    // A non-null value opens the details dialog and null closes it, so only one policy is shown at
    // a time.
    var selected by remember { mutableStateOf<Policy?>(null) }
    Column(Modifier.fillMaxSize().appBackground()) {
        Header("Policies", back)
        // The query is held here and also passed to search on every keystroke, but the list below
        // only changes when the caller supplies new policies.
        OutlinedTextField(
            value = q,
            onValueChange = { q = it; search(it) },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            placeholder = { Text("Search policies") },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            shape = RoundedCornerShape(16.dp)
        )
        LazyColumn {
            // With no item keys, rows follow list position, so a changed list reuses row state by
            // index.
            items(policies) { policy ->
                Card(
                    onClick = { selected = policy },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.2f))
                ) {
                    Column(Modifier.padding(14.dp)) {
                        Text(policy.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                        Text(policy.summary, color = muted, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
    // The dialog shows the policy captured at tap time, and both dismissing it and Close clear the
    // selection.
    selected?.let { policy ->
        AlertDialog(
            onDismissRequest = { selected = null },
            confirmButton = { TextButton(onClick = { selected = null }) { Text("Close") } },
            icon = { Icon(Icons.Filled.Book, contentDescription = null, tint = teal) },
            title = { Text(policy.title) },
            text = {
                Column {
                    Text("Version ${policy.version}", color = teal, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    Text(policy.summary)
                    Spacer(Modifier.height(12.dp))
                    Text("Policy document details are available through the hospital administration portal.", color = muted, style = MaterialTheme.typography.bodySmall)
                }
            }
        )
    }
}
