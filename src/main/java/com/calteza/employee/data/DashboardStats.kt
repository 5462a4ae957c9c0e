/*
 * Holds ten integer counters, each defaulting to zero, so constructing it with no arguments yields
 * all-zero stats.
 */
package com.calteza.employee.data

data class DashboardStats(
    val total_employees: Int = 0,
    val active_employees: Int = 0,
    val pending_requests: Int = 0,
    val open_support_tickets: Int = 0,
    val assigned_tickets: Int = 0,
    val pending_tickets: Int = 0,
    val completed_tickets: Int = 0,
    val assigned_assets: Int = 0,
    val available_assets: Int = 0,
    val notifications: Int = 0,
)
