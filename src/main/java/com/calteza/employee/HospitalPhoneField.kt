/*
 * Shows an outlined text field that edits a hospital phone string, using state that the caller
 * creates and passes in.
 */
package com.calteza.employee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class HospitalPhoneField(private val phone: MutableState<String>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Input is stored exactly as typed, with no formatting or digit filtering, so any text can
        // reach the shared state.
        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = it },
            label = { Text("Hospital Phone") }
        )
    }
}
