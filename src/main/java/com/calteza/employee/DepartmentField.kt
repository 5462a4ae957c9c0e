/*
 * Supplies a lazy-list row holding a full-width outlined text field labelled Department, bound to
 * string state that the caller owns.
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
 * The returned lambda reads department.value, so the row recomposes when it changes; every
 * keystroke is written back unchanged, including an empty string.
 */
internal fun DepartmentField(department: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = department.value, onValueChange = { department.value = it }, label = { Text("Department") }, modifier = Modifier.fillMaxWidth())
}
