/*
 * Carries a timesheet review decision; rejection_reason defaults to null, so callers may leave it
 * out.
 */
package com.calteza.employee.data

data class TimesheetReviewInput(
    val status: String,
    val rejection_reason: String? = null
)
