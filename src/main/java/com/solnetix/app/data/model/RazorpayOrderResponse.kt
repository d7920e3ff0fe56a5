/*
 * Pairs a key id with an optional Razorpay order, defaulting to an empty key and null order.
 */
package com.solnetix.app.data.model

data class RazorpayOrderResponse(
    val keyId: String = "",
    val razorpayOrder: RazorpayOrder? = null
)
