package com.calteza.employee.data

/**
 * The signed-in user; employee is null for accounts without an employee record.
 */
data class Me(
    val id: String,
    val username: String,
    val email: String,
    val role: String,
    val employee: Employee? = null,
)
