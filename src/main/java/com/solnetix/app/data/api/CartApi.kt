package com.solnetix.app.data.api

import com.solnetix.app.data.model.CartResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT

interface CartApi {

    /** GET cart → CartResponse */
    @GET("cart")
    suspend fun getCart(): Response<CartResponse>

    /** POST cart/add ← CartAddRequest → CartResponse */
    @POST("cart/add")
    suspend fun addToCart(@Body body: CartAddRequest): Response<CartResponse>

    /** DELETE (with body) cart/remove ← CartRemoveRequest → CartResponse */
    @HTTP(method = "DELETE", path = "cart/remove", hasBody = true)
    suspend fun removeFromCart(@Body body: CartRemoveRequest): Response<CartResponse>

    /** DELETE cart/clear → CartResponse */
    @DELETE("cart/clear")
    suspend fun clearCart(): Response<CartResponse>

    /** PUT cart/update ← CartUpdateRequest → CartResponse */
    @PUT("cart/update")
    suspend fun updateCart(@Body body: CartUpdateRequest): Response<CartResponse>
}
