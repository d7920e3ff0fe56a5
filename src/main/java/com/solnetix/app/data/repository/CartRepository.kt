/*
 * Wraps each cart endpoint in apiCall and keeps only the body, so any HTTP or network failure
 * becomes null and its message is lost. Cancellation still propagates because apiCall rethrows it.
 */
package com.solnetix.app.data.repository

import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.CartAddRequest
import com.solnetix.app.data.api.CartRemoveRequest
import com.solnetix.app.data.api.CartUpdateRequest
import com.solnetix.app.data.model.CartResponse

/** Cart calls; each answers the server's cart, or null when the call failed. */
class CartRepository {

    private val api = ApiClient.cartApi

    suspend fun getCart(): CartResponse? = apiCall { api.getCart() }.getOrNull()

    /**
     * Each add sends quantity 1, while updateQty sends the given quantity as is.
     */
    suspend fun addToCart(productId: String, skuId: String?): CartResponse? =
        apiCall { api.addToCart(CartAddRequest(productId, skuId, 1)) }.getOrNull()

    suspend fun updateQty(productId: String, skuId: String?, qty: Int): CartResponse? =
        apiCall { api.updateCart(CartUpdateRequest(productId, skuId, qty)) }.getOrNull()

    suspend fun removeItem(productId: String, skuId: String?): CartResponse? =
        apiCall { api.removeFromCart(CartRemoveRequest(productId, skuId)) }.getOrNull()

    suspend fun clearCart(): CartResponse? = apiCall { api.clearCart() }.getOrNull()
}
