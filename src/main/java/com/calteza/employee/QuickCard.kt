package com.calteza.employee

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A label/value card with icon colours; route defaults to null when omitted.
 * A null route means the card has no destination; Attendance is the only card built without one.
 */
data class QuickCard(
    val label: String,
    val value: String,
    val icon: ImageVector,
    val color: Color,
    val iconColor: Color,
    val route: String? = null,
)
