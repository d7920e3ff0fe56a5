/*
 * Result of an OTP step: an optional user, a new-user flag and a message.
 */
package com.solnetix.app.data.model

data class OtpResponse(
    val user: User? = null,
    val isNewUser: Boolean = false,
    val message: String = ""
)
