package com.calteza.employee.data

/**
 * created_at is kept as an unparsed String.
 */
data class NotificationItem(
    val id: String,
    val title: String,
    val message: String,
    val urgent: Boolean,
    val created_at: String,
)
