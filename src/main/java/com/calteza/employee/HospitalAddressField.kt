/*
 * Shows an outlined text field that reads and writes a hospital address string, using state that
 * the caller creates and passes in.
 */
package com.calteza.employee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class HospitalAddressField(private val address: MutableState<String>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Each keystroke replaces the whole shared value, so the caller sees every edit at once.
        OutlinedTextField(
            value = address.value,
            onValueChange = { address.value = it },
            label = { Text("Hospital Address") }
        )
    }
}
