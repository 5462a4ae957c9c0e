/*
 * Request body for assignTicket, naming the support user who receives the ticket.
 */
package com.calteza.employee.data

data class TicketAssignInput(val support_user_id: String)
