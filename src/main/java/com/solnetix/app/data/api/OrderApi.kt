package com.solnetix.app.data.api

import com.solnetix.app.data.model.DeliveryCheckResponse
import com.solnetix.app.data.model.Order
import com.solnetix.app.data.model.PlaceOrderRequest
import com.solnetix.app.data.model.PlaceOrderResponse
import com.solnetix.app.data.model.RazorpayOrderResponse
import com.solnetix.app.data.model.VerifyAndCreateRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

// ── Orders ──────────────────────────────────────────────────────────────────────

interface OrderApi {

    /** GET orders/check-delivery?pincode → DeliveryCheckResponse */
    @GET("orders/check-delivery")
    suspend fun checkDelivery(@Query("pincode") pincode: String): Response<DeliveryCheckResponse>

    /** POST orders ← PlaceOrderRequest (COD) → PlaceOrderResponse */
    @POST("orders")
    suspend fun placeOrder(@Body body: PlaceOrderRequest): Response<PlaceOrderResponse>

    /** POST orders/razorpay/create ← PlaceOrderRequest → RazorpayOrderResponse */
    @POST("orders/razorpay/create")
    suspend fun createRazorpayIntent(@Body body: PlaceOrderRequest): Response<RazorpayOrderResponse>

    /** POST orders/razorpay/verify ← VerifyAndCreateRequest → PlaceOrderResponse */
    @POST("orders/razorpay/verify")
    suspend fun verifyAndCreateOrder(@Body body: VerifyAndCreateRequest): Response<PlaceOrderResponse>

    /** GET orders/my → List<Order> */
    @GET("orders/my")
    suspend fun getMyOrders(): Response<List<Order>>

    /** GET orders/:id → Order (orders/:id/invoice serves its PDF) */
    @GET("orders/{id}")
    suspend fun getOrderById(@Path("id") id: String): Response<Order>
}
