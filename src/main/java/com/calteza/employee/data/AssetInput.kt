/*
 * Mirrors Asset's fields minus id; no parameter has a default, so every value must be passed.
 */
package com.calteza.employee.data

data class AssetInput(
    val asset_number: String,
    val name: String,
    val category: String,
    val assigned_employee_id: String?,
    val department: String?,
    val location: String?,
    val status: String,
    val purchase_date: String?,
)
