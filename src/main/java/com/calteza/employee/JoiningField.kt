/*
 * Provides a lazy-list item with a full-width outlined text field labelled Joining, which edits a
 * caller-held string state.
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
 * The caller passes the result as item content; the text typed is stored in joining as is, with no
 * parsing or format check.
 */
internal fun JoiningField(joining: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = joining.value, onValueChange = { joining.value = it }, label = { Text("Joining") }, modifier = Modifier.fillMaxWidth())
}
