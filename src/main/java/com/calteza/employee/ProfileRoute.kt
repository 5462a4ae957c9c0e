/*
 * Shows the signed-in user's profile and hands it a logout action that is built once per view
 * model.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel

class ProfileRoute(
    private val nav: NavHostController,
    private val vm: AppViewModel,
    private val state: State<AppState>,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The user must already be present in state when this route composes, because a null value
        // throws here.
        val me = state.value.me!!
        val onLogout = remember<() -> Unit>(vm) { LogoutAction(vm) }
        ProfileScreen(me = me, nav = nav, logout = onLogout)
    }
}
