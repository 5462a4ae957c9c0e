/*
 * Draws a fixed-height Google map with one marker per hospital, titled by name and showing the
 * address as its snippet. The camera starts at zoom 10 on the first hospital, or on a fixed
 * fallback point when the list is empty.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.calteza.employee.data.Hospital

@Composable
fun LazyItemScope.HospitalItem(
    hospitals: List<Hospital>
) {
    // Rebuild the map whenever any hospital's id or coordinates change
    key(hospitals.map { it.id + it.latitude + it.longitude }) {
        val first = hospitals.firstOrNull()
        // With hospitals at (10.0, 20.0) and (11.0, 21.0), the map centres on (10.0, 20.0).
        val center = if (first != null) LatLng(first.latitude, first.longitude) else LatLng(20.5937, 78.9629)
        val mapModifier = Modifier
            .fillMaxWidth()
            .height(230.dp)
        // Because this state is created inside `key`, a change to the key builds a new state and
        // the camera moves back to the new centre.
        val cameraPosition = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(center, 10f)
            }

        GoogleMap(modifier = mapModifier, cameraPositionState = cameraPosition) {
            for (hospital in hospitals) {
                // This marker state takes the given position on each recomposition.
                val markerPosition = rememberUpdatedMarkerState(
                    position = LatLng(hospital.latitude, hospital.longitude)
                )

                Marker(
                    state = markerPosition,
                    title = hospital.name,
                    snippet = hospital.address
                )
            }
        }
    }

}
