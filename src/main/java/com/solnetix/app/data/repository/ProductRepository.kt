package com.solnetix.app.data.repository

import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Product

/** The first page of the product listing; empty on failure. */
class ProductRepository {

    private val api = ApiClient.productApi

    suspend fun getProducts(): List<Product> = apiCall { api.getProducts() }.getOrNull()?.data.orEmpty()
}
