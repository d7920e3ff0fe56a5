/*
 * Top-level cart payload from Gson: the cart's id, its item lines and optional delivery details.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class CartResponse(
    @SerializedName("_id")
    val id: String = "",

    @SerializedName("items")
    val items: List<CartItem> = emptyList(),

    @SerializedName("delivery")
    val delivery: CartDelivery? = null
)
