/*
 * Carries the fields for entering one timesheet, with a submit flag sent alongside them.
 */
package com.calteza.employee.data

data class TimesheetInput(
    val work_date: String,
    val shift_start: String,
    val shift_end: String,
    val break_minutes: Int,
    val notes: String,
    val submit: Boolean
)
