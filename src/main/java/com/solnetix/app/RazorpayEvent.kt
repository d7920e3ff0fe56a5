/*
 * Sealed outcome of a Razorpay payment: Success holds the payment, order and signature
 * identifiers, and Failure holds an error code and message.
 */
package com.solnetix.app

// ── Events ────────────────────────────────────────────────────────────────────

sealed class RazorpayEvent {
    data class Success(
        val razorpayPaymentId: String,
        val razorpayOrderId: String,
        val razorpaySignature: String
    ) : RazorpayEvent()

    data class Failure(val errorCode: Int, val message: String) : RazorpayEvent()
}
