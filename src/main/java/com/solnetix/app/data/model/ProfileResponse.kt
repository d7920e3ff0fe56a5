/*
 * Holds a profile response whose profile and user may each be absent (null).
 */
package com.solnetix.app.data.model

data class ProfileResponse(
    val profile: ProfileData? = null,
    val user: User?           = null
)
