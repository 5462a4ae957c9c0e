/*
 * Chooses between an editable notification manager and a read-only notification list, based on the
 * role fixed at construction, and feeds both from the shared app state. Admins add and delete
 * through the view model, while everyone else can only go back.
 */
package com.calteza.employee

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calteza.employee.data.NotificationInput
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel

class NotificationsRoute(
    private val role: String,
    private val vm: AppViewModel,
    private val nav: NavHostController,
    private val state: State<AppState>
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The match is exact and case-sensitive, so any other role string, including a lowercase
        // one, falls through to the read-only screen.
        if (role == "ADMIN") {
            AdminNotificationsManager(
                notifications = state.value.notifications,
                onAdd = remember<(NotificationInput) -> Unit>(vm) { vm::addNotification },
                onDelete = remember<(String) -> Unit>(vm) { vm::deleteNotification }
            )
        } else {
            val onBack = remember<() -> Unit>(nav) { { nav.popBackStack() } }
            NotificationsScreen(list = state.value.notifications, back = onBack)
        }
    }
}
