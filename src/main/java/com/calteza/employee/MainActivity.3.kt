package com.calteza.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.Muted
import com.calteza.employee.ui.PaleTeal
import com.calteza.employee.ui.Teal

// Login screen composable. It stacks the branded header above a card holding
// two credential fields, an optional error line and the sign-in button.
@Composable
private fun LoginScreen(busy: Boolean, error: String?, login: (String, String) -> Unit, clear: () -> Unit) {
    // Field text is held only by remember, which does not keep it when the activity is recreated.
    var id by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(DarkTeal, Teal, PaleTeal))), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(64.dp))
            ThriveHeaderLogo(false)
            Spacer(Modifier.height(12.dp))
            Text("Thrive Health Hub", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            Text("Employee Portal", color = Color.White.copy(alpha = .75f))
            Spacer(Modifier.height(36.dp))
            // Column gives this card the height left below the header, and rounding only the top
            // corners makes it read as a sheet rising from the bottom.
            Card(Modifier.fillMaxSize(), shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)) {
                Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text("Welcome Back", color = DarkTeal, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
                    Text("Sign in to your employee account", color = Muted)
                    Spacer(Modifier.height(28.dp))
                    // Every edit calls clear(), so a shown error disappears as soon as the user
                    // changes either field.
                    OutlinedTextField(id, { id = it; clear() }, label = { Text("Email or Employee ID") }, leadingIcon = { Icon(Icons.Default.Person, null) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Spacer(Modifier.height(14.dp))
                    // Same clearing rule as the ID field; the masking changes only what is
                    // displayed, and pass keeps the real characters.
                    OutlinedTextField(pass, { pass = it; clear() }, label = { Text("Password") }, leadingIcon = { Icon(Icons.Default.Lock, null) }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
                    // The error line takes up space only while error is non-null.
                    error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp)) }
                    Spacer(Modifier.height(22.dp))
                    // Enabled only when no request is running and both fields hold non-whitespace
                    // text, so repeated taps cannot submit twice and blank input never reaches
                    // login. The values are passed exactly as typed, without trimming.
                    Button({ login(id, pass) }, Modifier.fillMaxWidth().height(54.dp), enabled = !busy && id.isNotBlank() && pass.isNotBlank()) {
                        Text("Sign In")
                    }
                    Spacer(Modifier.height(18.dp))
                    Text("Version 2.0 · Functional navigation update", color = Muted, style = MaterialTheme.typography.bodySmall, modifier = Modifier.align(Alignment.CenterHorizontally))
                }
            }
        }
    }
}
