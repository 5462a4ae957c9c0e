/*
 * Shows the edit screen for the employee selected in shared app state and sends updates to the
 * view model by that employee's id.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel

class EditEmployeeRoute(
    private val state: State<AppState>,
    private val vm: AppViewModel,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // With no selection, or a null employee inside it, nothing renders.
        state.value.selectedEmployee?.employee?.let { emp ->
            EditEmployeeScreen(
                employee = emp,
                onSave   = { upd -> vm.editEmployee(emp.id, upd) { nav.popBackStack() } },
                onBack   = { nav.popBackStack() }
            )
        }
    }
}
