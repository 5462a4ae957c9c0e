/*
 * Produces a lazy-list row whose full-width outlined field, labelled Leave Balance, shows and
 * edits a string state the caller keeps.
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
 * The balance is held as text, so typing "2.5" or letters both reach leave.value unchanged;
 * conversion, if any, is left to the caller.
 */
internal fun LeaveField(leave: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = leave.value, onValueChange = { leave.value = it }, label = { Text("Leave Balance") }, modifier = Modifier.fillMaxWidth())
}
