/*
 * Gson-mapped variant image carrying two URL fields, both defaulting to empty.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class SkuImage(
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("url") val url: String = "",
)
