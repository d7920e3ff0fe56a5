package com.solnetix.app.data.model

/**
 * The address fields an order is delivered to, and a new address is created from.
 */
data class DeliveryAddress(
    val name: String = "",
    val phone: String = "",
    val line1: String = "",
    val line2: String = "",
    val city: String = "",
    val state: String = "",
    val pincode: String = ""
)

typealias DeliveryAddressRequest = DeliveryAddress

typealias AddressRequest = DeliveryAddress
