/*
 * Summarises leave as total, used and remaining amounts, alongside the leave requests they relate
 * to.
 */
package com.calteza.employee.data

data class LeaveBalance(
    val total: Double,
    val used: Double,
    val remaining: Double,
    val requests: List<LeaveRequest>
)
