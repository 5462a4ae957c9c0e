package com.calteza.employee

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.calteza.employee.ui.AppViewModel
import kotlinx.coroutines.delay

// Shows a loading state, the login screen, or the main scaffold with its navigation host,
// depending on the app state.
@Composable
fun ThriveApp(vm: AppViewModel = hiltViewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    if (state.restoring) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    if (state.me == null) {
        Box {
            ModernLoginScreen(state.busy, state.error, vm::login, vm::clearError)
            state.appUpdate?.let { AppUpdateDialog(it, vm::dismissUpdate) }
        }
        return
    }

    // Non-null because of the return above; the delegated state property cannot be smart-cast.
    val me = state.me!!
    val role = me.role
    // Any role other than ADMIN or SUPPORT starts on the employee dashboard.
    val startRoute = when (role) { "ADMIN" -> "admin-dashboard"; "SUPPORT" -> "support-dashboard"; else -> "dashboard" }
    // Created only after sign-in; once the login branch returns early, this controller is
    // forgotten, so the next sign-in starts with a fresh back stack.
    val nav = rememberNavController()
    // The bottom bar shows only on these per-role top-level routes, so forms and detail screens
    // hide it.
    val rootRoutes = when (role) {
        "ADMIN" -> listOf("admin-dashboard", "employees", "tickets", "assets", "policies", "profile")
        "SUPPORT" -> listOf("support-dashboard", "tickets", "notifications", "profile")
        else -> listOf("dashboard", "timesheets", "assets", "profile")
    }

    // Keyed on the user id so data reloads once per sign-in or user switch, not on every
    // recomposition or state change.
    LaunchedEffect(state.me?.id) { vm.loadAll() }

    Scaffold(
        bottomBar = {
            val route = nav.currentBackStackEntryAsState().value?.destination?.route
            if (rootRoutes.contains(route)) RoleBottomBar(nav, role, startRoute)
        },
        snackbarHost = {
            val error = state.error
            if (error != null) {
                Snackbar { Text(error) }
                // Keyed on the message, so a new error restarts the 4.5 second timer before it is
                // cleared.
                LaunchedEffect(error) { delay(4500); vm.clearError() }
            }
        },
        containerColor = Color.White
    ) { pad ->
        NavHost(nav, startDestination = startRoute, modifier = Modifier.padding(pad)) {
            composable("dashboard") { DashboardRoute(nav, state) }
            composable("admin-dashboard") { AdminDashboardRoute(nav, state) }
            composable("support-dashboard") { SupportDashboardRoute(nav, state) }
            composable("employees") { EmployeesRoute(vm, nav, state) }
            composable("add-employee") { AddEmployeeRoute(vm, nav) }
            composable("employee-detail") { EmployeeDetailRoute(state, nav) }
            composable("edit-employee") { EditEmployeeRoute(state, vm, nav) }
            composable("policies") { PoliciesRoute(role, vm, nav, state) }
            composable("timesheets") { TimesheetsRoute(role, nav, vm, state) }
            composable("add-timesheet") { AddTimesheetRoute(vm, nav) }
            composable("leave") { LeaveRoute(role, vm, nav, state) }
            composable("apply-leave") { ApplyLeaveRoute(vm, nav) }
            composable("team") { TeamRoute(nav, state) }
            composable("assets") { AssetsRoute(role, nav, vm, state) }
            composable("add-asset") { AddAssetRoute(vm, nav, state) }
            composable("asset-request") { AssetRequestRoute(vm, nav) }
            composable("tickets") { TicketsRoute(nav, vm, state) }
            composable("new-ticket") { NewTicketRoute(vm, nav, state) }
            composable("admin-new-ticket") { AdminNewTicketRoute(vm, nav, state) }
            composable("hospitals") { HospitalsRoute(role, vm, nav, state) }
            composable("profile") { ProfileRoute(nav, vm, state) }
            composable("notifications") { NotificationsRoute(role, vm, nav, state) }
        }
        if (state.busy) LinearProgressIndicator(Modifier.fillMaxWidth())
    }
    // Drawn after the scaffold so the update prompt sits above it, as on the login screen.
    state.appUpdate?.let { AppUpdateDialog(it, vm::dismissUpdate) }
}
