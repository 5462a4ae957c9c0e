/*
 * Groups one employee with their timesheets, policies, leave balance, assets, comments and
 * tickets; only the manager name may be left out, defaulting to null.
 */
package com.calteza.employee.data

data class EmployeeDetail(
    val employee: Employee,
    val reporting_manager_name: String? = null,
    val timesheets: List<Timesheet>,
    val policies: List<Policy>,
    val leave_balance: LeaveBalance,
    val assets: List<Asset>,
    val comments: List<EmployeeComment>,
    val tickets: List<SupportTicket>,
)
