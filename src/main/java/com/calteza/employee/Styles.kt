/*
 * Shared colour values, one spacing size and a loading wrapper that layers a spinner over any
 * screen content.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The profile screen's palette.
val forest = Color(0xFF0B5D3B)
val pineGreen = Color(0xFF137A4F)
val mossGreen = Color(0xFF3E9B62)
val deepForest = Color(0xFF08452C)
val paleMint = Color(0xFFCDF3E0)
val greenGlow = Color(0xFF2ECC71)
val emeraldGlow = Color(0xFF10B981)
val appWhite = Color.White
val paleGold = Color(0xFFF6DC8C)
val charcoal = Color(0xFF2F3437)

object AppSpacing {
    val md = 12.dp
}

/**
 * Draws the content and, while isLoading, a spinner over it.
 */
@Composable
fun AppLoadingSurface(isLoading: Boolean, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        content()
        // The spinner is composed after the content inside the Box, so it draws on top while the
        // content stays visible beneath it.
        if (isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}
