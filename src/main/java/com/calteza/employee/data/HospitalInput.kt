/*
 * Holds the fields for adding a hospital; the type defaults to "Hospital" and new entries start
 * active.
 */
package com.calteza.employee.data

data class HospitalInput(
    val name: String,
    val address: String,
    val contact_number: String,
    val latitude: Double,
    val longitude: Double,
    val hospital_type: String = "Hospital",
    val is_active: Boolean = true
)
