/*
 * Gson-mapped product summary nested in each cart item, with "_id" mapped to id and absent fields
 * defaulting to empty or null.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * CartItem.price never reads these price fields.
 */
data class CartProduct(
    @SerializedName("_id")
    val id: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("sellingPrice")
    val sellingPrice: Double? = null,

    @SerializedName("mrp")
    val mrp: Double? = null,

    @SerializedName("price")
    val price: Double? = null,

    @SerializedName("images")
    val images: List<ProductImage> = emptyList(),

    @SerializedName("thumbnail")
    val thumbnail: Thumbnail? = null
)
