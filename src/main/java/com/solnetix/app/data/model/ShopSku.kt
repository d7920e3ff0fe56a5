/*
 * Gson-mapped model of one purchasable variant, with getters that pull color, RAM and storage out
 * of the free-form attributes map.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class ShopSku(
    @SerializedName("_id") val id: String = "",
    @SerializedName("skuId") val skuId: String? = null,
    @SerializedName("attributes") val attributes: Map<String, String> = emptyMap(),
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("mrp") val mrp: Double = 0.0,
    @SerializedName("colorId") val colorId: String? = null,
    @SerializedName("inStock") val inStock: Boolean = false,
    @SerializedName("stockState") val stockState: String? = null,
) {
    /**
     * Tries the lowercase key first, then the all-caps one; any other casing, such as "Color",
     * yields null, as do the RAM and storage getters below.
     */
    val color: String? get() = attributes["color"] ?: attributes["COLOR"]
    val ram: String? get() = attributes["ram"] ?: attributes["RAM"]
    val storage: String? get() = attributes["storage"] ?: attributes["STORAGE"]
}
