/*
 * Shows an outlined text field that edits a hospital name string, using state that the caller
 * creates and passes in.
 */
package com.calteza.employee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class HospitalNameField(private val name: MutableState<String>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading name.value here makes the field recompose whenever the state changes elsewhere.
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            label = { Text("Hospital Name") }
        )
    }
}
