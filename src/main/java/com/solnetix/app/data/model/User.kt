/*
 * Gson-mapped account record; the _id key maps to id, and every field carries a default value.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * When a payload omits them, role falls back to customer and isActive to true.
 */
data class User(
    @SerializedName("_id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("role") val role: String = "customer",
    @SerializedName("isActive") val isActive: Boolean = true,
    @SerializedName("secondaryPhone") val secondaryPhone: String = "",
    @SerializedName("dob") val dob: String = "",
    @SerializedName("anniversary") val anniversary: String = "",
)
