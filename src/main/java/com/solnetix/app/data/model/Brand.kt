/*
 * Holds a brand's id, name and optional logo, defaulting to empty values.
 */
package com.solnetix.app.data.model

data class Brand(
    val _id: String = "",
    val name: String = "",
    val logo: String? = null
)
