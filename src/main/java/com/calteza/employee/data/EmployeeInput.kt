/*
 * Carries the values for creating an employee record; identity, credential and department fields
 * are required, while omitted optional fields stay null.
 */
package com.calteza.employee.data

/**
 * Defaults start each new record active, with the EMPLOYEE role and an annual leave total of 24.0.
 */
data class EmployeeInput(
    val username: String,
    val email: String,
    val password: String,
    val employee_number: String,
    val full_name: String,
    val department: String,
    val title: String = "Employee",
    val phone: String? = null,
    val location: String? = null,
    val joining_date: String? = null,
    val profile_photo_url: String? = null,
    val reporting_manager_id: String? = null,
    val annual_leave_total: Double = 24.0,
    val is_active: Boolean = true,
    val role: String = "EMPLOYEE"
)
