/*
 * Order placement payload where every field is required except paymentMode, which defaults to
 * "COD".
 */
package com.solnetix.app.data.model

data class PlaceOrderRequest(
    val items: List<OrderItemRequest>,
    val total: Double,
    val shippingCharge: Double,
    val grandTotal: Double,
    val customerName: String,
    val deliveryAddress: DeliveryAddressRequest,
    val paymentMode: String = "COD"
)
