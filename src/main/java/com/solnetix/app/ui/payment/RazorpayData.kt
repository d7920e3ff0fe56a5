/*
 * Bundles the key, order id, amount, currency and customer details for a Razorpay payment.
 */
package com.solnetix.app.ui.payment

data class RazorpayData(
    val keyId: String,
    val razorpayOrderId: String,
    val amount: Int,
    val currency: String,
    val customerName: String,
    val customerMobile: String
)
