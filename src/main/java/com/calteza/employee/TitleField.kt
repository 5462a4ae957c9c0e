/*
 * Gives a lazy-list row with a full-width outlined text field labelled Title, editing a string
 * state that the caller creates and holds.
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
 * The field shows title.value on every recomposition and writes each edit straight back, so the
 * caller always sees the latest text.
 */
internal fun TitleField(title: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = title.value, onValueChange = { title.value = it }, label = { Text("Title") }, modifier = Modifier.fillMaxWidth())
}
