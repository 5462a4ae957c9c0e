/*
 * Renders the add-employee screen as a navigation destination, sending each EmployeeInput to the
 * view model with a trailing lambda that pops the back stack.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.data.EmployeeInput
import com.calteza.employee.ui.AppViewModel

class AddEmployeeRoute(
    private val vm: AppViewModel,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops at once; after an add, the pop waits on addEmployee running that lambda.
        AddEmployeeScreen(
            onAdd   = { input: EmployeeInput -> vm.addEmployee(input) { nav.popBackStack() } },
            onBack  = { nav.popBackStack() }
        )
    }
}
