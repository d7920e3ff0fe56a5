/*
 * Wraps a single message text that has a default value.
 */
package com.solnetix.app.data.model

data class MessageResponse(
    val message: String = ""
)
