/*
 * Picks the hospitals screen by role. The admin variant gets the list plus add, edit and delete
 * handlers bound to the view model. Others get the list with a reload hook and a back action.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel

internal class HospitalsRoute(
    private val role: String,
    private val vm: AppViewModel,
    private val nav: NavHostController,
    private val state: State<AppState>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(@Suppress("UNUSED_PARAMETER") it: NavBackStackEntry) {
        // Admins get the editable hospital list, every other role the read-only screen.
        if (role == "ADMIN") {
            AdminHospitalsManager(
                hospitals = state.value.hospitals,
                onAdd = vm::addHospital,
                onEdit = vm::editHospital,
                onDelete = vm::deleteHospital,
            )
        } else {
            HospitalsScreen(state.value.hospitals, vm::loadHospitals) { nav.popBackStack() }
        }
    }
}
