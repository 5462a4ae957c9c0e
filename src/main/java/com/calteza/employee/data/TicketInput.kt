/*
 * Carries the fields for creating a ticket; only employee_id has a default, which is null.
 */
package com.calteza.employee.data

data class TicketInput(
    val category: String,
    val description: String,
    val asset_id: String?,
    val attachment_url: String?,
    val priority: String,
    val employee_id: String? = null
)
