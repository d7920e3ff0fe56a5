/*
 * Delivery check result whose defaults read as undeliverable, zero charge and codAvailable false.
 */
package com.solnetix.app.data.model

data class DeliveryCheckResponse(
    val deliverable: Boolean = false,
    val deliveryDays: Int? = null,
    val shippingCharge: Double = 0.0,
    val codAvailable: Boolean = false,
    val message: String? = null
)
