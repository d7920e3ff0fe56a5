package com.solnetix.app.data.api

import com.solnetix.app.data.model.MessageResponse
import com.solnetix.app.data.model.ProfileResponse
import com.solnetix.app.data.model.ProfileUpdateRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

// ── Profile ─────────────────────────────────────────────────────────────────────

interface ProfileApi {

    /** GET profile/:mobile → ProfileResponse */
    @GET("profile/{mobile}")
    suspend fun getProfile(@Path("mobile") mobile: String): Response<ProfileResponse>

    /** PUT profile ← ProfileUpdateRequest → MessageResponse */
    @PUT("profile")
    suspend fun updateProfile(@Body body: ProfileUpdateRequest): Response<MessageResponse>
}
