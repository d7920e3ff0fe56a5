/*
 * Wraps a nullable user and a message, and both have defaults.
 */
package com.solnetix.app.data.model

data class MeResponse(
    val user: User? = null,
    val message: String = ""
)
