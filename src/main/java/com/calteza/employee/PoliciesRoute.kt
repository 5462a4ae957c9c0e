/*
 * Chooses an editable policy manager or a read-only searchable list from a role string fixed at
 * construction, feeding both the policies held in shared app state.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel

class PoliciesRoute(
    private val role: String,
    private val vm: AppViewModel,
    private val nav: NavHostController,
    private val state: State<AppState>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading state.value here recomposes this route when policies change.
        val s = state.value
        // Admins get the editable manager, everyone else the read-only list
        if (role == "ADMIN") {
            // Only an exact, case-sensitive "ADMIN" gets here; any other role, such as "admin",
            // gets the list.
            AdminPoliciesManager(
                policies = s.policies,
                onAdd    = vm::addPolicy,
                onEdit   = vm::editPolicy,
                onDelete = vm::deletePolicy
            )
        } else {
            PoliciesScreen(s.policies, vm::searchPolicies, back = { nav.popBackStack() })
        }
    }
}
