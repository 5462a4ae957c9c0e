/*
 * Returns a lazy-list row with a full-width outlined text field labelled Manager, reading from and
 * writing to caller-owned string state.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Each change from the field replaces manager.value with the whole new text; nothing here trims,
 * limits length or checks the entry.
 */
internal fun ManagerField(manager: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = manager.value, onValueChange = { manager.value = it }, label = { Text("Manager") }, modifier = Modifier.fillMaxWidth())
}
