/*
 * Renders the admin dashboard, passing the current app state and the nav controller straight
 * through.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState

internal class AdminDashboardRoute(
    private val nav: NavHostController,
    private val state: State<AppState>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(@Suppress("UNUSED_PARAMETER") it: NavBackStackEntry) {
        // Reading state.value here makes this call recompose whenever the held AppState changes.
        AdminDashboardScreen(state.value, nav)
    }
}
