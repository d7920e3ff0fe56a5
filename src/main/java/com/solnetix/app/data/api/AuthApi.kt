package com.solnetix.app.data.api

import com.solnetix.app.data.model.MeResponse
import com.solnetix.app.data.model.MessageResponse
import com.solnetix.app.data.model.OtpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

// ── Auth ──────────────────────────────────────────────────────────────────────

interface AuthApi {

    /** POST auth/customer/send-otp */
    @POST("auth/customer/send-otp")
    suspend fun sendOtp(@Body body: Map<String, String>): Response<MessageResponse>

    /** POST auth/customer/verify-otp */
    @POST("auth/customer/verify-otp")
    suspend fun verifyOtp(@Body body: Map<String, String>): Response<OtpResponse>

    /** GET auth/customer/me */
    @GET("auth/customer/me")
    suspend fun getMe(): Response<MeResponse>

    /** PUT auth/customer/profile */
    @PUT("auth/customer/profile")
    suspend fun updateProfile(@Body body: Map<String, String>): Response<MeResponse>

    /** POST auth/customer/logout */
    @POST("auth/customer/logout")
    suspend fun logout(): Response<MessageResponse>
}
