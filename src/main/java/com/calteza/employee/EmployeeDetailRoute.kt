/*
 * Shows the selected employee's details; the edit route it navigates to reads the same selection
 * from shared state, not from a navigation argument.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState

class EmployeeDetailRoute(
    private val state: State<AppState>,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Passes the whole selection, not its inner employee; a null selection draws nothing.
        state.value.selectedEmployee?.let { emp ->
            EmployeeDetailScreen(
                employee = emp,
                onBack   = { nav.popBackStack() },
                onEdit   = { nav.navigate("edit-employee") }
            )
        }
    }
}
