/*
 * Holds one timesheet record with shift times, break length in whole minutes, fractional total
 * hours, a status and a nullable rejection reason.
 */
package com.calteza.employee.data

data class Timesheet(
    val id: String,
    val employee_id: String,
    val work_date: String,
    val shift_start: String,
    val shift_end: String,
    val break_minutes: Int,
    val total_hours: Double,
    val notes: String,
    val status: String,
    val rejection_reason: String?
)
