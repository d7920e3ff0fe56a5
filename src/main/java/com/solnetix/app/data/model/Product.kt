/*
 * Holds one product as parsed from JSON by Gson, with each property read from the key named in its
 * @SerializedName.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep values such as an empty id or
 * a price of 0.0.
 */
data class Product(
    @SerializedName("_id")  val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("slug") val slug: String = "",
    @SerializedName("displayPrice") val price: Double = 0.0,
    @SerializedName("mrp") val mrp: Double = 0.0,
    @SerializedName("categoryId") val categoryId: String = "",
    @SerializedName("subCategoryId") val subCategoryId: String = "",
    @SerializedName("childCategoryId") val childCategoryId: String = "",
    @SerializedName("thumbnail") val thumbnail: Thumbnail? = null,
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("stockState") val stockState: String? = null,
    @SerializedName("colors") val colors: List<ShopColor> = emptyList(),
    @SerializedName("skus") val skus: List<ShopSku> = emptyList(),
    @SerializedName("variantConfig") val variantConfig: List<String> = emptyList()
)
