package com.solnetix.app.data.repository

import com.google.gson.Gson
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.MeResponse
import com.solnetix.app.data.model.MessageResponse
import com.solnetix.app.data.model.OtpResponse
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/**
 * OTP sign-in calls. Each answers a kotlin.Result: the body on success, otherwise a failure whose
 * message is the server's "message" (or the HTTP code), or the thrown network error.
 */
class AuthRepository {

    private val api = ApiClient.authApi

    suspend fun sendOtp(mobile: String): Result<MessageResponse> =
        apiCall { api.sendOtp(mapOf("mobile" to mobile)) }

    suspend fun verifyOtp(mobile: String, otp: String): Result<OtpResponse> =
        apiCall { api.verifyOtp(mapOf("mobile" to mobile, "otp" to otp)) }

    suspend fun updateProfile(name: String): Result<MeResponse> =
        apiCall { api.updateProfile(mapOf("name" to name)) }

    suspend fun getMe(): Result<MeResponse> = apiCall { api.getMe() }

    suspend fun logout(): Result<MessageResponse> = apiCall { api.logout() }
}

/** Runs one Retrofit call and folds its outcome into a Result. */
internal suspend fun <T> apiCall(block: suspend () -> Response<T>): Result<T> = try {
    val res = block()
    val body = res.body()
    if (res.isSuccessful && body != null) Result.success(body)
    else Result.failure(Exception(errorMessage(res)))
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}

/** The "message" of an error body, else "Request failed (code)". */
internal fun errorMessage(res: Response<*>): String {
    val text = try {
        res.errorBody()?.string()?.let { Gson().fromJson(it, MessageResponse::class.java)?.message }
    } catch (_: Exception) { null }
    return text?.takeIf { it.isNotBlank() } ?: "Request failed (${res.code()})"
}
