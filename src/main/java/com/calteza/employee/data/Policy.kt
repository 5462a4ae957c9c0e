package com.calteza.employee.data

/**
 * Read-only policy record; every field is required and non-null.
 */
data class Policy(val id: String, val title: String, val summary: String, val category_id: String, val version: String, val document_path: String)
