package com.solnetix.app.data.api

import com.solnetix.app.data.model.ProductDetail
import com.solnetix.app.data.model.ProductListResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// ── Products ─────────────────────────────────────────────────────────────────────

interface ProductApi {

    /** GET products?page&limit&search&brand&category&subCategory&childCategory&sort → ProductListResponse */
    @GET("products")
    suspend fun getProducts(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("search") search: String? = null,
        @Query("brand") brand: String? = null,
        @Query("category") category: String? = null,
        @Query("subCategory") subCategory: String? = null,
        @Query("childCategory") childCategory: String? = null,
        @Query("sort") sort: String? = null
    ): Response<ProductListResponse>

    /** GET products/:id → ProductDetail */
    @GET("products/{id}")
    suspend fun getProductById(@Path("id") id: String): Response<ProductDetail>
}
