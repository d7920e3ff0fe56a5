/*
 * JSON body for CartApi.updateCart; quantity has no default, so callers must supply it.
 */
package com.solnetix.app.data.api

data class CartUpdateRequest(
    val productId: String,
    val sku: String? = null,
    val quantity: Int
)
