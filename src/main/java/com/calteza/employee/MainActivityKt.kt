/*
 * Renders three Compose screens, each drawing a list handed in by the caller under a shared
 * Header: policies with a search field, hospitals on a map with call and directions buttons, and
 * notifications. The screens hold only view state. User input goes back out through the search,
 * load and back callbacks, so a new list appears only when the caller recomposes with one. The
 * policy and notification screens share one pattern: a remembered nullable selection is set by a
 * tap, shows an AlertDialog while it is non-null, and is cleared by dismissing or pressing Close.
 */
package com.calteza.employee

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.data.Hospital
import com.calteza.employee.data.NotificationItem
import com.calteza.employee.data.Policy
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.teal
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState

/**
 * Filtering happens outside this function: every keystroke forwards the whole current query to
 * search, and the rows shown are whatever policies list the caller supplies on the next
 * recomposition.
 */
@Composable
fun PoliciesScreen(policies: List<Policy>, search: (String) -> Unit, back: () -> Unit) {
    // Held with remember, so the typed text survives recomposition but is not restored after the
    // composable leaves the composition.
    var q by remember { mutableStateOf("") }
    // Null means no dialog is open; a card tap stores its policy here, which makes the block after
    // the Column show the details dialog.
    var selected by remember { mutableStateOf<Policy?>(null) }
    Column(Modifier.fillMaxSize().appBackground()) {
        Header("Policies", back)
        OutlinedTextField(
            value = q,
            onValueChange = { q = it; search(it) },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            placeholder = { Text("Search policies") },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            shape = RoundedCornerShape(16.dp)
        )
        LazyColumn {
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
    // The dialog is emitted after the Column, so it draws over the list; both onDismissRequest and
    // Close set selected back to null, and that removes the dialog on the next recomposition.
    selected?.let { policy ->
        AlertDialog(
            onDismissRequest = { selected = null },
            confirmButton = { TextButton(onClick = { selected = null }) { Text("Close") } },
            icon = { Icon(Icons.Filled.Book, contentDescription = null, tint = teal) },
            title = { Text(policy.title) },
            text = {
                Column {
                    // Shows the policy's version above its summary, so the dialog carries one
                    // field that the list row does not display.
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

/**
 * The hospital list is drawn twice, as markers on a fixed-height map and as cards below it; the
 * load callback receives a latitude and longitude only after a location permission result.
 */
@Composable fun HospitalsScreen(list:List<Hospital>, load:(Double,Double)->Unit, back:()->Unit) { val c = LocalContext.current
    val client = remember { LocationServices.getFusedLocationProviderClient(c) }
    // With no remember keys, the starting center is computed once, from the first hospital or from
    // fixed fallback coordinates when the list is empty; later list changes do not move it, and
    // only a location result does.
    var center by remember { mutableStateOf(LatLng(list.firstOrNull()?.latitude ?: 40.7128, list.firstOrNull()?.longitude ?: -74.0060)) }
    // Once any location permission is granted, recenter on the last known location and reload nearby hospitals.
    val perm = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result -> if (result.values.any { it }) runCatching { client.lastLocation.addOnSuccessListener { loc -> loc?.let { center = LatLng(it.latitude,it.longitude); load(it.latitude,it.longitude) } } } }
    // The action button asks for fine and coarse location together, and either grant is enough for
    // the callback above to run.
    Column { Header("Nearby Hospitals", back) { IconButton({ perm.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) }) { Icon(Icons.Default.MyLocation, null) } }
        // The camera starts at center with zoom 11; each hospital gets a marker that shows its
        // name as the title and its address as the snippet.
        GoogleMap(Modifier.fillMaxWidth().height(230.dp), cameraPositionState = rememberCameraPositionState{ position= CameraPosition.fromLatLngZoom(center,11f)}) { list.forEach { Marker(state = rememberUpdatedMarkerState(LatLng(it.latitude,it.longitude)), title = it.name, snippet = it.address) } }
        // Call strips every non-digit before building the tel: URI, e.g. "+1 (212) 555-0100"
        // becomes "tel:12125550100", which also drops the plus sign; Directions builds a geo: URI
        // from the coordinates with the address percent-encoded as the query, e.g. "1 Main St"
        // becomes "q=1%20Main%20St".
        LazyColumn { items(list) { h -> val street=h.address; Card(Modifier.fillMaxWidth().padding(16.dp,6.dp), shape= RoundedCornerShape(18.dp)) { Column(Modifier.padding(14.dp)) { Text(h.name, fontWeight= FontWeight.ExtraBold); Text(street); Row { TextButton({ c.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${h.contact_number.filter(Char::isDigit)}"))) }){ Text("Call") }; TextButton({ c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${h.latitude},${h.longitude}?q=${Uri.encode(street)}"))) }){ Text("Directions") } } } } } } }
}

// Lists the notifications; tapping one opens it in a dialog.
@Composable
fun NotificationsScreen(
    list: List<NotificationItem>,
    back: () -> Unit,
) {
    // Null hides the dialog; tapping a row stores that notification so the block after the Column
    // can render it.
    var selected by remember { mutableStateOf<NotificationItem?>(null) }
    Column(
        Modifier
            .fillMaxSize()
            .appBackground(),
    ) {
        Header("Notifications", back = back)
        LazyColumn(contentPadding = PaddingValues(vertical = 10.dp)) {
            items(list) { notification ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { selected = notification }
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // weight(1f) gives the text column all the width left in the row.
                    Column(Modifier.weight(1f)) {
                        Text(notification.title, fontWeight = FontWeight.SemiBold)
                        Text(notification.message)
                    }
                }
            }
        }
    }
    // Urgent items get a warning icon in a fixed red tint; all others get the notifications icon
    // in teal. The dialog body repeats the full message.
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


