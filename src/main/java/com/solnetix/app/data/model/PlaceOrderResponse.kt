/*
 * Reply to placing an order, where the order or the message may be null.
 */
package com.solnetix.app.data.model

data class PlaceOrderResponse(
    val order: OrderResponse? = null,
    val message: String? = null
)
