/*
 * Wraps a required, non-null profile as the body of a profile update.
 */
package com.solnetix.app.data.model

data class ProfileUpdateRequest(
    val profile: ProfileData
)
