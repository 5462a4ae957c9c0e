package com.calteza.employee.data

/**
 * Read-only policy record; category, content and is_active are sent by the backend too.
 */
data class Policy(val id: String, val title: String, val summary: String, val category_id: String, val version: String, val document_path: String, val category: String = "General", val content: String = "", val is_active: Boolean = true)
