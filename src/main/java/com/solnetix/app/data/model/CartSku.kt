/*
 * Gson-mapped SKU variant supplying the prices, images, color and free-form attributes that
 * CartItem reads for its price, image and label.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class CartSku(
    @SerializedName("_id")
    val id: String = "",

    @SerializedName("attributes")
    val attributes: Map<String, String> = emptyMap(),

    @SerializedName("sellingPrice")
    val sellingPrice: Double? = null,

    @SerializedName("mrp")
    val mrp: Double? = null,

    @SerializedName("colorId")
    val colorId: CartColor? = null,

    @SerializedName("images")
    val images: List<SkuImage> = emptyList()
)
