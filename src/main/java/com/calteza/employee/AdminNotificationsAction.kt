/*
 * Zero-argument callback that sends the given controller to the notifications route each time it
 * is invoked.
 */
package com.calteza.employee

import androidx.navigation.NavHostController

class AdminNotificationsAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.navigate("notifications")
    }
}
