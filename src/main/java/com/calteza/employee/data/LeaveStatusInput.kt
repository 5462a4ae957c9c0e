/*
 * A one-field input holding just the status text to send.
 */
package com.calteza.employee.data

data class LeaveStatusInput(val status: String)
