/*
 * JSON body for CartApi.removeFromCart; sku is optional and defaults to null.
 */
package com.solnetix.app.data.api

data class CartRemoveRequest(
    val productId: String,
    val sku: String? = null
)
