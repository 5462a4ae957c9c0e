/*
 * Draws the sign-in form inside a column: a heading, an employee ID field, a password field, a
 * reset note, an error line, a sign-in button and a footer. All editable state is hoisted. The
 * caller owns the four MutableState holders and the error string, and this function only reads and
 * writes them, so what is shown follows the caller's state on each recomposition. Every keystroke
 * stores the new text and then calls clear, which gives the caller a hook to drop a stale error.
 * Pressing the button passes the current ID and password to login, and while busy is true the
 * button is disabled and shows a spinner.
 */
package com.calteza.employee

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calteza.employee.ui.darkTeal
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.teal

/**
 * This is an extension on ColumnScope, so it must be called from inside a Column. The align calls
 * below resolve against the inner Column's scope, not this receiver.
 */
@Composable
internal fun ColumnScope.ModernLoginScreenFormContent(
    clear: () -> Unit,
    error: String?,
    login: (String, String) -> Unit,
    busy: Boolean,
    id: MutableState<String>,
    pass: MutableState<String>,
    showPass: MutableState<Boolean>,
    showPwdNote: MutableState<Boolean>
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 32.dp)) {

        // ── Header ─────────────────────────────────────────────────────────
        Text("Welcome back", style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold, color = darkTeal)
        Text("Sign in to your employee account", color = muted)

        Spacer(Modifier.height(28.dp))

        // ── EMPLOYEE ID field ──────────────────────────────────────────────
        LoginLabel("EMPLOYEE ID")
        TextField(
            value         = id.value,
            onValueChange = { id.value = it; clear() },
            modifier      = Modifier.fillMaxWidth(),
            placeholder   = { Text("Enter your employee ID") },
            leadingIcon   = { Icon(Icons.Outlined.Badge, null, tint = muted) },
            singleLine    = true,
            shape         = RoundedCornerShape(16.dp),
            colors        = loginColors()
        )

        Spacer(Modifier.height(18.dp))

        // ── PASSWORD field ─────────────────────────────────────────────────
        LoginLabel("PASSWORD")
        TextField(
            value         = pass.value,
            onValueChange = { pass.value = it; clear() },
            modifier      = Modifier.fillMaxWidth(),
            placeholder   = { Text("Enter your password") },
            leadingIcon   = { Icon(Icons.Outlined.Lock, null, tint = muted) },
            trailingIcon  = {
                IconButton({ showPass.value = !showPass.value }) {
                    Icon(
                        if (showPass.value) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                        null,
                        tint = muted
                    )
                }
            },
            visualTransformation = if (showPass.value)
                VisualTransformation.None else PasswordVisualTransformation(),
            singleLine    = true,
            shape         = RoundedCornerShape(16.dp),
            colors        = loginColors()
        )

        // ── Forgot password ────────────────────────────────────────────────
        Text(
            "Forgot password?",
            color      = teal,
            fontWeight = FontWeight.Bold,
            style      = MaterialTheme.typography.bodySmall,
            modifier   = Modifier
                .align(Alignment.End)
                .clickable { showPwdNote.value = true }
                .padding(vertical = 10.dp)
        )
        // Nothing in this function sets showPwdNote back to false, so the note stays visible until
        // the caller resets it.
        if (showPwdNote.value) {
            Text(
                "Please contact your hospital administrator to reset your password.",
                color = muted, style = MaterialTheme.typography.bodySmall
            )
        }

        // ── Error ──────────────────────────────────────────────────────────
        if (error != null) {
            // The message stays under the fields until the caller sets error to null, for example
            // from clear after the next keystroke.
            Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 7.dp))
        }

        Spacer(Modifier.height(18.dp))

        // ── SIGN IN button ─────────────────────────────────────────────────
        Button(
            onClick  = { login(id.value, pass.value) },
            modifier = Modifier.fillMaxWidth().height(58.dp),
            enabled  = !busy && id.value.isNotBlank() && pass.value.isNotBlank(),
            shape    = RoundedCornerShape(17.dp),
            colors   = ButtonDefaults.buttonColors(containerColor = darkTeal)
        ) {
            // The spinner and the label are exclusive, so the button shows exactly one of them. At
            // 22dp the spinner fits inside the 58dp button height.
            if (busy) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(22.dp), strokeWidth = 2.5.dp)
            else Text("SIGN IN", fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 2.sp)
        }

        Spacer(Modifier.height(22.dp))

        // ── Secure footer ──────────────────────────────────────────────────
        Row(
            modifier          = Modifier.align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the text use the same color literal. The footer text is fixed and is
            // not tied to any check in this code.
            Icon(Icons.Filled.Shield, null, modifier = Modifier.size(14.dp),
                tint = Color(0xFFB8D8D5))
            Spacer(Modifier.width(7.dp))
            Text("256-bit SSL - HIPAA Compliant", color = Color(0xFFB8D8D5),
                style = MaterialTheme.typography.labelSmall)
        }

        // This trailing gap keeps the footer off the bottom edge of the column, on top of its 32dp
        // vertical padding.
        Spacer(Modifier.height(8.dp))
    }
}
