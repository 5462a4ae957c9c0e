package com.calteza.employee

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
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
import com.calteza.employee.data.NotificationItem
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.teal

// Lists the notifications; tapping one opens it in a dialog.
@Composable
private fun NotificationsScreen(
    list: List<NotificationItem>,
    back: () -> Unit,
) {
    // Holds the notification open in the dialog, with null meaning none. remember keeps it across
    // recompositions but not across configuration changes.
    var selected by remember { mutableStateOf<NotificationItem?>(null) }
    Column(
        Modifier
            .fillMaxSize()
            .appBackground(),
    ) {
        Header("Notifications", back = back)
        LazyColumn(contentPadding = PaddingValues(vertical = 10.dp)) {
            // Tapping a row sets selected, which opens the dialog below. An empty list shows only
            // the header.
            items(list) { notification ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { selected = notification }
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // weight(1f) lets the text take the row's remaining width so long messages
                    // wrap.
                    Column(Modifier.weight(1f)) {
                        Text(notification.title, fontWeight = FontWeight.SemiBold)
                        Text(notification.message)
                    }
                }
            }
        }
    }
    // The dialog is shown only while selected is non-null; dismissing or pressing Close clears it.
    // Urgent items get a warning icon tinted red instead of teal.
    selected?.let { notification ->
        AlertDialog(
            onDismissRequest = { selected = null },
            confirmButton = { TextButton(onClick = { selected = null }) { Text("Close") } },
            icon = {
                Icon(
                    imageVector = if (notification.urgent) Icons.Filled.Warning else Icons.Filled.Notifications,
                    contentDescription = null,
                    tint = if (notification.urgent) Color(0xFFE53935) else teal,
                )
            },
            title = { Text(notification.title) },
            text = { Text(notification.message) },
        )
    }
}
