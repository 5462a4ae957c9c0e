/*
 * Holds one comment on an employee, tied to it by employee_id and to its writer by author_user_id.
 */
package com.calteza.employee.data

data class EmployeeComment(
    val id: String,
    val employee_id: String,
    val author_user_id: String,
    val comment: String,
    val created_at: String,
)
