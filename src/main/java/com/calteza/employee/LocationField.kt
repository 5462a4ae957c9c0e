/*
 * Builds a lazy-list item containing a full-width outlined text field labelled Location, backed by
 * a string state shared with the caller.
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
 * Because location lives outside the lambda, its text survives the row leaving and re-entering the
 * list, as long as the caller keeps the state.
 */
internal fun LocationField(location: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = location.value, onValueChange = { location.value = it }, label = { Text("Location") }, modifier = Modifier.fillMaxWidth())
}
