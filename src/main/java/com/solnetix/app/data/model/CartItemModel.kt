/*
 * Flat cart line holding ids, name, quantity, unit price and optional image.
 */
package com.solnetix.app.data.model

data class CartItemModel(
    val productId: String = "",
    val variantId: String? = null,
    val name: String = "",
    val qty: Int = 1,
    val price: Double = 0.0,
    val image: String? = null
)
