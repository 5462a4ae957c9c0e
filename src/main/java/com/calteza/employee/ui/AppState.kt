/*
 * Holds the app's data as one immutable value, and every field has a default, so AppState() with
 * no arguments is a complete starting state.
 */
package com.calteza.employee.ui

import com.calteza.employee.data.AppUpdate
import com.calteza.employee.data.Asset
import com.calteza.employee.data.DashboardStats
import com.calteza.employee.data.Employee
import com.calteza.employee.data.EmployeeDetail
import com.calteza.employee.data.Hospital
import com.calteza.employee.data.LeaveBalance
import com.calteza.employee.data.LeaveRequest
import com.calteza.employee.data.Me
import com.calteza.employee.data.NotificationItem
import com.calteza.employee.data.Policy
import com.calteza.employee.data.SupportTicket
import com.calteza.employee.data.Timesheet

/**
 * As a data class, a change is made with copy and named fields, and the other fields keep their
 * values. restoring starts true and busy starts false, each nullable field starts null, each list
 * starts empty, and stats starts as a default DashboardStats.
 */
data class AppState(
    val restoring: Boolean = true,
    val me: Me? = null,
    val busy: Boolean = false,
    val error: String? = null,
    val policies: List<Policy> = emptyList(),
    val timesheets: List<Timesheet> = emptyList(),
    val assets: List<Asset> = emptyList(),
    val hospitals: List<Hospital> = emptyList(),
    val notifications: List<NotificationItem> = emptyList(),
    val employees: List<Employee> = emptyList(),
    val tickets: List<SupportTicket> = emptyList(),
    val leave: LeaveBalance? = null,
    val team: List<Employee> = emptyList(),
    val stats: DashboardStats = DashboardStats(),
    val selectedEmployee: EmployeeDetail? = null,
    val supportUsers: List<Me> = emptyList(),
    val admLeaves: List<LeaveRequest> = emptyList(),
    val appUpdate: AppUpdate? = null,
)
