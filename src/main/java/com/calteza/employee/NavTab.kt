package com.calteza.employee

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A navigation tab: the route it opens, with its label and icon.
 */
private data class NavTab(val route: String, val label: String, val icon: ImageVector)
