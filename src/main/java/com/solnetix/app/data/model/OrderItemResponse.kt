/*
 * Same three fields as OrderItem, each nullable with a null default, so missing keys stay null.
 */
package com.solnetix.app.data.model

data class OrderItemResponse(
    val name: String? = null,
    val quantity: Int? = null,
    val price: Double? = null
)
