/*
 * Maps an image record whose address may arrive under either url or imageUrl.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class ProductImage(
    @SerializedName("url")         val url: String = "",
    @SerializedName("imageUrl")    val imageUrl: String = "",
    @SerializedName("publicId")    val publicId: String? = null
) {
    /**
     * Prefers url unless it is blank, then falls back to imageUrl.
     */
    val resolvedUrl: String get() = if (url.isNotBlank()) url else imageUrl

    fun fetchImageUrl(): String = resolvedUrl
}
