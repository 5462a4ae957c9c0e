/*
 * Captures one leave request; type and dates are plain strings that this class does not validate.
 */
package com.calteza.employee.data

data class LeaveInput(
    val leave_type: String,
    val start_date: String,
    val end_date: String,
    val reason: String
)
