/*
 * Gson-mapped image reference; resolvedUrl prefers imageUrl and falls back to url when imageUrl is
 * empty or whitespace-only.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class ShopThumbnail(
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("url") val url: String = "",
) {
    val resolvedUrl get() = imageUrl.ifBlank { url }
}
