/*
 * Builds one shared OkHttp client and Retrofit instance, and exposes a generated implementation of
 * each API interface. Every request passes through an interceptor that adds a JSON Content-Type
 * header. On a 403 response whose body mentions "deleted", the interceptor also publishes
 * AccountDeleted on AuthEventBus. Properties initialize in declaration order when the object is
 * first accessed, which reads App.cookieJar at that moment.
 */
package com.solnetix.app.data.api

import com.solnetix.app.App
import com.solnetix.app.ui.auth.AuthEvent
import com.solnetix.app.ui.auth.AuthEventBus
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * Retrofit resolves the interfaces' relative paths against this, and the trailing slash keeps
     * the v1 segment. The system property solnetix.api.url points it at another server.
     */
    val BASE_URL: String = System.getProperty("solnetix.api.url", "https://api.storefront.example/api/v1/")

    /**
     * The pool keeps up to 10 idle connections alive for 5 minutes, so repeated calls reuse
     * sockets.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(Interceptor { chain ->
            val response = chain.proceed(
                chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .build()
            )
            // A 403 mentioning "deleted" means the account no longer exists
            if (response.code == 403) {
                // peekBody copies at most 1000 bytes without consuming the stream, so callers can
                // still read the body, but a "deleted" past that point goes unseen.
                val body = response.peekBody(1000).string()
                if (body.contains("deleted", ignoreCase = true)) {
                    AuthEventBus.emit(AuthEvent.AccountDeleted)
                }
            }
            // The response is returned unchanged, so callers still receive the 403 alongside the
            // event.
            response
        })
        .cookieJar(App.cookieJar)
        .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Every API below shares the same client, interceptor and cookies.
     */
    val authApi:      AuthApi      = retrofit.create(AuthApi::class.java)
    val homeApi:      HomeApi      = retrofit.create(HomeApi::class.java)
    val productApi:   ProductApi   = retrofit.create(ProductApi::class.java)
    val shopApi:      ShopApi      = retrofit.create(ShopApi::class.java)
    val cartApi:      CartApi      = retrofit.create(CartApi::class.java)
    val orderApi:     OrderApi     = retrofit.create(OrderApi::class.java)
    val addressApi:   AddressApi   = retrofit.create(AddressApi::class.java)
    val profileApi:   ProfileApi   = retrofit.create(ProfileApi::class.java)
    val userApi:      UserApi      = retrofit.create(UserApi::class.java)
}
