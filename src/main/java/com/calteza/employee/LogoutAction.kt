/*
 * Wraps the view model's logout as a plain no-argument callback.
 */
package com.calteza.employee

import com.calteza.employee.ui.AppViewModel

internal class LogoutAction(private val vm: AppViewModel) : () -> Unit {
    override fun invoke() {
        vm.logout()
    }
}
