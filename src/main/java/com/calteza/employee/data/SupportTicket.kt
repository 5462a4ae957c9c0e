/*
 * Describes one support ticket as returned by the ticket endpoints; asset, attachment and assignee
 * are its only nullable fields.
 */
package com.calteza.employee.data

data class SupportTicket(
    val id: String,
    val ticket_number: String,
    val employee_id: String,
    val category: String,
    val description: String,
    val asset_id: String?,
    val attachment_url: String?,
    val priority: String,
    val status: String,
    val assigned_support_user_id: String?,
    val created_at: String,
    val updated_at: String,
)
