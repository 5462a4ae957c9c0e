/*
 * Holds one asset record; only assigned_employee_id defaults to null, so the other nullable fields
 * must be passed.
 */
package com.calteza.employee.data

data class Asset(
    val id: String,
    val asset_number: String,
    val name: String,
    val category: String,
    val assigned_employee_id: String? = null,
    val department: String?,
    val location: String?,
    val status: String,
    val purchase_date: String?,
)
