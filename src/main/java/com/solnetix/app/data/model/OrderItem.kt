/*
 * Name, quantity and price of one entry in Order.items, each nullable with a null default.
 */
package com.solnetix.app.data.model

data class OrderItem(
    val name: String? = null,
    val quantity: Int? = null,
    val price: Double? = null
)
