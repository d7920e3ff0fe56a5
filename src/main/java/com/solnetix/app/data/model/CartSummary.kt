package com.solnetix.app.data.model

/** Totals of the cart as shown under its items. */
data class CartSummary(
    val totalItems: Int = 0,
    val subtotal: Double = 0.0,
    val shipping: Double = 0.0,
    val total: Double = 0.0
)

/** A cart line's colour has the shape of a shop colour. */
typealias CartColor = ShopColor

/** The cart's delivery block has the shape of a delivery check. */
typealias CartDelivery = DeliveryCheckResponse

/** Colour and SKU images have the shape of a product image. */
typealias ColorImage = ProductImage
