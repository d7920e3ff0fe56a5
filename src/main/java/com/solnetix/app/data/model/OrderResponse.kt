/*
 * Describes one order with its items, charges, delivery address and customer, and every field
 * except _id is nullable.
 */
package com.solnetix.app.data.model

/**
 * Callers must null-check totals and items before using them.
 */
data class OrderResponse(
    val _id: String = "",
    val orderNo: String? = null,
    val status: String? = null,
    val grandTotal: Double? = null,
    val codAvailable: Boolean? = null,
    val items: List<OrderItemResponse>? = null,
    val shippingCharge: Double? = null,
    val deliveryAddress: DeliveryAddress? = null,
    val customerName: String? = null,
    val customerMobile: String? = null,
    val createdAt: String? = null
)
