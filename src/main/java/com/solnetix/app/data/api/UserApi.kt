package com.solnetix.app.data.api

import com.solnetix.app.data.model.MessageResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

// ── User ────────────────────────────────────────────────────────────────────────

interface UserApi {

    /** POST user/delete-request ← DeleteRequestBody → MessageResponse */
    @POST("user/delete-request")
    suspend fun requestAccountDelete(@Body body: DeleteRequestBody): Response<MessageResponse>
}
