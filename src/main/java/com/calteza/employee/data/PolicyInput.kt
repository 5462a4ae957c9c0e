/*
 * Request body for creating or editing a policy, where category_id may be omitted and version
 * defaults to 1.0.
 */
package com.calteza.employee.data

data class PolicyInput(val title: String, val summary: String, val category: String = "General", val category_id: String? = null, val document_path: String, val version: String = "1.0", val is_published: Boolean = true)
