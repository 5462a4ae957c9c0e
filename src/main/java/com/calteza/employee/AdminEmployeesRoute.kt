/*
 * Shows the admin employee list from shared app state and routes each screen action to the view
 * model or a navigation call. The handlers are remembered against the view model and controller,
 * so recompositions pass the same lambda instances until one of those changes.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.data.EmployeeInput
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel

class AdminEmployeesRoute(
    private val vm: AppViewModel,
    private val nav: NavHostController,
    private val state: State<AppState>,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onSearch = remember<(String) -> Unit>(vm) { vm::searchEmployees }
        // Navigation is passed to selectEmployee as a callback, so the detail route opens only
        // when the view model invokes it, not directly on the tap.
        val onSelect = remember<(String) -> Unit>(vm, nav) {
            { id -> vm.selectEmployee(id) { nav.navigate("employee-detail") } }
        }
        val onAdd = remember(nav) { { nav.navigate("add-employee") } }
        val onImport = remember<(List<EmployeeInput>) -> Unit>(vm) { vm::importEmployees }
        val onDeactivate = remember<(String) -> Unit>(vm) { vm::deactivateEmployee }
        AdminEmployeesScreen(
            employees = state.value.employees,
            onSearch = onSearch,
            onSelect = onSelect,
            onAdd = onAdd,
            onImport = onImport,
            onDeactivate = onDeactivate,
        )
    }
}
