/*
 * Holds one employee's record as immutable values; omitted optional fields default to null, yearly
 * leave to 24.0 and the employee to active.
 */
package com.calteza.employee.data

data class Employee(
    val id: String,
    val employee_number: String,
    val full_name: String,
    val department: String,
    val title: String,
    val phone: String?,
    val location: String?,
    val joining_date: String? = null,
    val profile_photo_url: String? = null,
    val reporting_manager_id: String? = null,
    val annual_leave_total: Double = 24.0,
    val is_active: Boolean = true,
)
