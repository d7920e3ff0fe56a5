/*
 * Bundles Razorpay order, payment and signature IDs with cart items, amounts, customer name and
 * delivery address; paymentMode is "ONLINE" unless a caller passes another value.
 */
package com.solnetix.app.data.model

data class VerifyAndCreateRequest(
    val razorpay_order_id: String,
    val razorpay_payment_id: String,
    val razorpay_signature: String,
    val items: List<OrderItemRequest>,
    val total: Double,
    val shippingCharge: Double,
    val grandTotal: Double,
    val customerName: String,
    val deliveryAddress: DeliveryAddressRequest,
    val paymentMode: String = "ONLINE"
)
