/*
 * Makes a lazy-list item showing a full-width outlined text field labelled Phone, kept in step
 * with a string state from the caller.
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
 * No keyboard type or filter is set, so any characters, such as "+1 555", are stored in
 * phone.value exactly as typed.
 */
internal fun PhoneField(phone: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = phone.value, onValueChange = { phone.value = it }, label = { Text("Phone") }, modifier = Modifier.fillMaxWidth())
}
