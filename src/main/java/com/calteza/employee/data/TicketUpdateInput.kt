/*
 * Carries a ticket update: resolution_comment and attachment_url may be null, but repair_notes
 * must always be given.
 */
package com.calteza.employee.data

data class TicketUpdateInput(
    val status: String,
    val resolution_comment: String?,
    val repair_notes: String,
    val attachment_url: String?
)
