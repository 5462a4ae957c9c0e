package com.calteza.employee.data

/**
 * days is computed by the backend from the dates; status is PENDING, APPROVED, REJECTED or WITHDRAWN.
 */
data class LeaveRequest(
    val id: String,
    val employee_id: String,
    val leave_type: String,
    val start_date: String,
    val end_date: String,
    val days: Double,
    val reason: String,
    val status: String,
)
