/*
 * Maps one shop color entry, with its images and optional product id, from JSON through Gson
 * names.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class ShopColor(
    @SerializedName("_id")         val id: String = "",
    @SerializedName("colorName")   val colorName: String = "",
    @SerializedName("images")      val images: List<ShopThumbnail> = emptyList(),
    @SerializedName("productId")   val productId: String? = null
)
