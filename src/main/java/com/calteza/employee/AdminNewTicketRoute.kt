/*
 * Shows the admin ticket form with the current employees; submit goes to the view model and back
 * pops the nav stack.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel

internal class AdminNewTicketRoute(
    private val vm: AppViewModel,
    private val nav: NavHostController,
    private val state: State<AppState>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(@Suppress("UNUSED_PARAMETER") it: NavBackStackEntry) {
        val employees = state.value.employees
        // createTicket receives a pop-back lambda, and createTicket decides when it runs, whereas
        // back pops at once.
        AdminNewTicket(
            employees = employees,
            onSubmit = { ticket -> vm.createTicket(ticket) { nav.popBackStack() } },
            onBack = { nav.popBackStack() },
        )
    }
}
