package com.solnetix.app.data.repository

import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Brand
import com.solnetix.app.data.model.HomeBanner
import com.solnetix.app.data.model.HomeCategorySection
import com.solnetix.app.data.model.HomeSection

/** Home feed calls; a failure gives an empty list, never an exception. */
class HomeRepository {

    private val api = ApiClient.homeApi
    private val productApi = ApiClient.productApi

    suspend fun getBanners(): List<HomeBanner> = apiCall { api.getHomeBanners() }.getOrNull().orEmpty()

    suspend fun getBrands(): List<Brand> = apiCall { api.getHomeBrands() }.getOrNull().orEmpty()

    suspend fun getCategorySections(): List<HomeCategorySection> =
        apiCall { api.getHomeCategorySections() }.getOrNull().orEmpty()

    /**
     * The sections, each with its products: those the server sent, else the first `limit`
     * products of the section's category.
     */
    suspend fun getHomeSectionsWithProducts(): List<HomeSection> =
        apiCall { api.getHomeSectionsV2() }.getOrNull().orEmpty()
            .map { s ->
                if (s.products.isNotEmpty() || s.categoryId.isNullOrBlank()) s
                else s.copy(products = apiCall {
                    productApi.getProducts(limit = s.limit, category = s.categoryId, sort = s.sortBy.ifBlank { null })
                }.getOrNull()?.data.orEmpty())
            }
}
