/*
 * Passes the whole current app state and the navigation controller to the support dashboard.
 * Reading state.value here makes the route recompose whenever that state changes.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState

class SupportRoute(private val nav: NavHostController, private val state: State<AppState>) {
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SupportDashboardScreen(state = state.value, nav = nav)
    }
}
