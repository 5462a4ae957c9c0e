/*
 * Renders the update prompt for an AppUpdate: the title shows latest_version_name, the body shows
 * release_notes, and Update now opens apk_url through an ACTION_VIEW intent. Whether the Later
 * button and outside dismissal are offered depends on update.mandatory.
 */
package com.calteza.employee

import android.content.Intent
import android.net.Uri

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.calteza.employee.data.AppUpdate

/**
 * Update now never calls dismiss, so the dialog stays on screen until the caller removes it.
 */
@Composable
fun AppUpdateDialog(update: AppUpdate, dismiss: () -> Unit) {
    val context = LocalContext.current
    // Mandatory updates cannot be dismissed.
    AlertDialog(
        onDismissRequest = { if (!update.mandatory) dismiss() },
        confirmButton = {
            Button(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.apk_url))) }) { Text("Update now") }
        },
        dismissButton = {
            if (!update.mandatory) TextButton(onClick = dismiss) { Text("Later") }
        },
        icon = { Icon(Icons.Filled.Info, contentDescription = null) },
        title = { Text("Update available: v${update.latest_version_name}") },
        text = { Text(update.release_notes) },
    )
}
