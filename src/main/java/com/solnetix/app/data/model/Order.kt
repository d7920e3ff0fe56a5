/*
 * Holds one order record whose every field is nullable and defaults to null, so a Gson read that
 * lacks any key leaves that field null rather than failing.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is renamed, taken from the JSON key "_id"; all other keys must match the property names
 * exactly.
 */
data class Order(
    @SerializedName("_id")
    val id: String? = null,

    val orderNo: String? = null,

    val status: String? = null,

    val paymentMode: String? = null,

    val paymentStatus: String? = null,

    val grandTotal: Double? = null,

    val createdAt: String? = null,

    val totalAmount: Double? = null,
    val shippingCharge: Double? = null,
    val codAvailable: Boolean? = null,
    val deliveredAt: String? = null,
    val customerName: String? = null,
    val customerMobile: String? = null,
    val deliveryAddress: DeliveryAddress? = null,
    val items: List<OrderItem>? = null
)
