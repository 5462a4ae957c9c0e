/*
 * Sets up the app's colours and a Material 3 light theme built from them; ThriveTheme hands the
 * private scheme and rounded shapes to MaterialTheme, while the top-level colours stay usable
 * directly in code.
 */
package com.calteza.employee.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Colours are ARGB literals, and the leading FF makes each one fully opaque.
 */
val Teal = Color(0xFF16877F)
val DarkTeal = Color(0xFF00746E)
val AppBackground = Color.White
val AppBackgroundTop = Color.White
val Ink = Color(0xFF062E2C)
val Muted = Color(0xFF648482)
val PaleTeal = Color(0xFFE2F3F1)

// Lower-case aliases, as most screens import them (their JVM getters renamed, as they would clash).
@get:JvmName("tealAlias") val teal = Teal
@get:JvmName("darkTealAlias") val darkTeal = DarkTeal
@get:JvmName("mutedAlias") val muted = Muted
@get:JvmName("paleTealAlias") val paleTeal = PaleTeal
@get:JvmName("appBackgroundAlias") val appBackground = AppBackground
// The policy manager's palette.
val softPanel = Color(0xFFD5E6E4)
val deepBlue = Color(0xFF1D3F66)
val criticalAccent = Color(0xFFFFC857)

/**
 * Roles left out here, such as onSurface, keep Material's light defaults.
 */
private val colors = lightColorScheme(
    primary = Teal,
    onPrimary = Color.White,
    secondary = DarkTeal,
    background = AppBackground,
    onBackground = Ink,
    surface = Color.White,
    error = Color(0xFFE53935)
)

/**
 * Reads the constant rather than the colour scheme, so the fill stays white even inside another
 * theme.
 */
fun Modifier.appBackground(): Modifier = background(AppBackground)

@Composable
fun ThriveTheme(content: @Composable () -> Unit) {
    // The percent applies to the shape's shorter side, so a 48dp-tall medium shape gets corners of
    // 16% of 48, about 7.7dp, and extraLarge keeps its default.
    MaterialTheme(
        colorScheme = colors,
        // Corner sizes are given in percent of the shape size
        shapes = Shapes(
            extraSmall = RoundedCornerShape(10),
            small = RoundedCornerShape(12),
            medium = RoundedCornerShape(16),
            large = RoundedCornerShape(24)
        ),
        content = content
    )
}
