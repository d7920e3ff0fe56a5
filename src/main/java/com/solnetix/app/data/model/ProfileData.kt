/*
 * A plain profile holder whose fields all default to empty strings.
 */
package com.solnetix.app.data.model

data class ProfileData(
    val name: String = "",
    val email: String = "",
    val secondaryPhone: String = "",
    val dob: String = "",
    val anniversary: String = ""
)
