package com.calteza.employee.data

/**
 * Latest released build of the app.
 */
data class AppUpdate(
    val latest_version_code: Int,
    val latest_version_name: String,
    /** Direct download URL for the new APK. */
    val apk_url: String,
    val release_notes: String,
    val mandatory: Boolean = false,
)
