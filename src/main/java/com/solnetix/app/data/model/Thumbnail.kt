/*
 * Gson-mapped thumbnail whose only field, imageUrl, is nullable and defaults to null.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class Thumbnail(
    @SerializedName("imageUrl") val imageUrl: String? = null,
)
