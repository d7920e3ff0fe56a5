/*
 * Stateless rupee price helpers for display, tax and discount.
 */
package com.solnetix.app.utils

object BillingUtils {

    fun formatPrice(price: Double): String = "₹${String.format("%,.0f", price)}"

    fun calculateGST(price: Double, gstPercent: Double = 18.0): Double =
        price * gstPercent / 100

    /**
     * Truncates toward zero: mrp 999 and price 750 give 24.92, so 24.
     */
    fun calculateDiscount(mrp: Double, price: Double): Int =
        if (mrp <= 0 || mrp <= price) 0 else (((mrp - price) / mrp) * 100).toInt()
}
