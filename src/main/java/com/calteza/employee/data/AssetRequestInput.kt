/*
 * Groups three non-null strings, asset name, category and reason, with no defaults.
 */
package com.calteza.employee.data

data class AssetRequestInput(
    val asset_name: String,
    val category: String,
    val reason: String,
)
