/*
 * Describes a Razorpay order by id, amount and currency, with currency defaulting to INR.
 */
package com.solnetix.app.data.model

data class RazorpayOrder(
    val id: String = "",
    val amount: Int = 0,
    val currency: String = "INR"
)
