package com.solnetix.app.data.api

import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.AddressRequest
import com.solnetix.app.data.model.MessageResponse
import com.solnetix.app.data.model.SetDefaultRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

// ── Address ────────────────────────────────────────────────────────────────────

interface AddressApi {

    /** GET addresses → List<Address> */
    @GET("addresses")
    suspend fun getAddresses(): Response<List<Address>>

    /** POST addresses ← AddressRequest → Address */
    @POST("addresses")
    suspend fun addAddress(@Body body: AddressRequest): Response<Address>

    /** PUT addresses/:id ← SetDefaultRequest */
    @PUT("addresses/{id}")
    suspend fun updateAddress(
        @Path("id") id: String,
        @Body body: SetDefaultRequest
    ): Response<MessageResponse>

    /** DELETE addresses/:id */
    @DELETE("addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: String): Response<MessageResponse>
}
