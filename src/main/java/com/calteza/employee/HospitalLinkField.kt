/*
 * Shows a text field for a map link. Besides storing the link, it writes any coordinates it can
 * read from the link into the latitude and longitude states and clears the shared error state.
 */
package com.calteza.employee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class HospitalLinkField(
    private val link: MutableState<String>,
    private val lat: MutableState<String>,
    private val lon: MutableState<String>,
    private val error: MutableState<String?>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        OutlinedTextField(
            value = link.value,
            onValueChange = { newValue ->
                link.value = newValue
                // A link with recognizable coordinates fills latitude and longitude
                mapsCoordinates(newValue)?.let { (la, lo) ->
                    lat.value = la.toString()
                    lon.value = lo.toString()
                    // The error is cleared only when coordinates are read from the link. A link
                    // without them leaves the earlier latitude, longitude and error untouched.
                    error.value = null
                }
            },
            label = { Text("Google Maps Link") },
            supportingText = { Text("Coordinates are filled in from the link") }
        )
    }
}
