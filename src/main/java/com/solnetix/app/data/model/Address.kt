package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * A saved address of the customer; the server marks at most one as default.
 */
data class Address(
    @SerializedName("_id") val id: String = "",
    val name: String = "",
    val phone: String = "",
    val line1: String = "",
    val line2: String = "",
    val city: String = "",
    val state: String = "",
    val pincode: String = "",
    val isDefault: Boolean = false
)
