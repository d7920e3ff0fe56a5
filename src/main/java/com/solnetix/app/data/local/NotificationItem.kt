/*
 * Immutable record of one stored notification; isRead starts false.
 */
package com.solnetix.app.data.local

data class NotificationItem(
    val id: Long,
    val title: String,
    val body: String,
    val timestamp: Long,
    val isRead: Boolean = false
)
