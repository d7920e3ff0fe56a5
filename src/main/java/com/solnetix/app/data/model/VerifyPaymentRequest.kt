/*
 * Pairs an orderId with the three Razorpay IDs, without items or amounts.
 */
package com.solnetix.app.data.model

data class VerifyPaymentRequest(
    val orderId: String,
    val razorpay_order_id: String,
    val razorpay_payment_id: String,
    val razorpay_signature: String
)
