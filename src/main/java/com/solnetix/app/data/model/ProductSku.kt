/*
 * Maps one purchasable variant: its attribute map, prices, stock figures and images.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class ProductSku(
    @SerializedName("_id")          val id: String = "",
    @SerializedName("attributes")   val attributes: Map<String, String> = emptyMap(),
    @SerializedName("sellingPrice") val sellingPrice: Double = 0.0,
    @SerializedName("price")        val priceRaw: Double = 0.0,
    @SerializedName("mrp")          val mrp: Double = 0.0,
    @SerializedName("stockQty")     val stockQty: Int = 0,
    @SerializedName("inStock")      val inStock: Boolean = false,
    @SerializedName("images")       val images: List<ColorImage> = emptyList()
) {
    /**
     * A sellingPrice of zero or less falls back to the raw price field, e.g. sellingPrice 0.0 with
     * price 499.0 gives 499.0.
     */
    val price: Double get() = if (sellingPrice > 0) sellingPrice else priceRaw
}
