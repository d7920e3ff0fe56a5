/*
 * Models one Gson-deserialized cart line whose computed getters derive a key, price, image and
 * variant label from its SKU.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class CartItem(
    @SerializedName("product")
    val product: CartProduct? = null,

    @SerializedName("sku")
    val sku: CartSku? = null,

    @SerializedName("quantity")
    val quantity: Int = 1
) {
    /**
     * A null SKU gives a key such as "p1_base".
     */
    val cartKey: String get() = "${product?.id ?: ""}_${sku?.id ?: "base"}"

    /**
     * A positive selling price wins, else a positive MRP, else 0.0; the product's own prices are
     * never read.
     */
    val price: Double
        get() = sku?.sellingPrice?.takeIf { it > 0 }
            ?: sku?.mrp?.takeIf { it > 0 }
            ?: 0.0

    /**
     * Empty URLs fall through to the color's images.
     */
    val imageUrl: String?
        get() = sku?.images?.firstOrNull()?.imageUrl?.takeIf { it.isNotEmpty() }
            ?: sku?.colorId?.images?.firstOrNull()?.imageUrl?.takeIf { it.isNotEmpty() }

    val variantLabel: String?
        get() {
            val skuData = sku ?: return null
            val parts = mutableListOf<String>()
            skuData.colorId?.colorName?.let { parts.add(it) }
            skuData.attributes["ram"]?.let { parts.add(it) }
            skuData.attributes["storage"]?.let { parts.add(it) }
            // Null rather than "" when no parts exist.
            return parts.takeIf { it.isNotEmpty() }?.joinToString(" • ")
        }
}
