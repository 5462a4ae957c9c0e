package com.calteza.employee

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.calteza.employee.data.Hospital

@Composable private fun HospitalsScreen(list:List<Hospital>, load:(Double,Double)->Unit, back:()->Unit) { val c = LocalContext.current
    // Remembered so recompositions reuse one location client.
    val client = remember { LocationServices.getFusedLocationProviderClient(c) }
    // Starts on the first hospital, or on fixed coordinates when the list is empty. Without
    // remember keys, a later list does not move it.
    var center by remember { mutableStateOf(LatLng(list.firstOrNull()?.latitude ?: 40.7128, list.firstOrNull()?.longitude ?: -74.0060)) }
    // Once any location permission is granted, recenter on the last known location and reload nearby hospitals.
    val perm = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result -> if (result.values.any { it }) runCatching { client.lastLocation.addOnSuccessListener { loc -> loc?.let { center = LatLng(it.latitude,it.longitude); load(it.latitude,it.longitude) } } } }
    // Both fine and coarse are requested, so the user may grant just coarse and the callback still
    // proceeds.
    Column { Header("Nearby Hospitals", back) { IconButton({ perm.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) }) { Icon(Icons.Default.MyLocation, null) } }
        // Zoom 11 is applied once, when the camera state is first remembered.
        GoogleMap(Modifier.fillMaxWidth().height(230.dp), cameraPositionState = rememberCameraPositionState{ position= CameraPosition.fromLatLngZoom(center,11f)}) { list.forEach { Marker(state = rememberUpdatedMarkerState(LatLng(it.latitude,it.longitude)), title = it.name, snippet = it.address) } }
        // Dialing keeps only the phone's digits, so "(555) 123-4567" becomes "tel:5551234567" and
        // a leading '+' is dropped. ACTION_DIAL only opens the dialer, so no call permission is
        // needed. Directions pass the coordinates plus the URI-encoded street line as the query.
        LazyColumn { items(list) { h -> val street="${h.address} ${h.city} ${h.state} ${h.zipCode}"; Card(Modifier.fillMaxWidth().padding(16.dp,6.dp), shape= RoundedCornerShape(18.dp)) { Column(Modifier.padding(14.dp)) { Text(h.name, fontWeight= FontWeight.ExtraBold); Text(street); Row { TextButton({ c.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${h.phone.filter(Char::isDigit)}"))) }){ Text("Call") }; TextButton({ c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${h.latitude},${h.longitude}?q=${Uri.encode(street)}"))) }){ Text("Directions") } } } } } } }
}
