/*
 * An announcement to post; urgent is false unless a caller sets it.
 */
package com.calteza.employee.data

data class NotificationInput(val title: String, val message: String, val urgent: Boolean = false)
