/*
 * Describes one hospital with its coordinates; distance_km is nullable, so it may be absent.
 */
package com.calteza.employee.data

data class Hospital(
    val id: String,
    val name: String,
    val address: String,
    val contact_number: String,
    val latitude: Double,
    val longitude: Double,
    val hospital_type: String,
    val distance_km: Double?
)
