/*
 * Item entry where productId, name, qty and price must be given; only variantId is optional,
 * defaulting to null.
 */
package com.solnetix.app.data.model

data class OrderItemRequest(
    val productId: String,
    val variantId: String? = null,
    val name: String,
    val qty: Int,
    val price: Double
)
