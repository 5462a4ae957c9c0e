/*
 * Shows an outlined text field that edits a hospital type as free text, using state that the
 * caller creates and passes in.
 */
package com.calteza.employee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Keeps a reference to the state, so writes land in the caller's instance.
 */
class HospitalTypeField(private val type: MutableState<String>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        OutlinedTextField(
            value = type.value,
            onValueChange = { type.value = it },
            label = { Text("Hospital Type") }
        )
    }
}
