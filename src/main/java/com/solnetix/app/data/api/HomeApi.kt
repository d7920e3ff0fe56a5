package com.solnetix.app.data.api

import com.solnetix.app.data.model.Brand
import com.solnetix.app.data.model.HomeBanner
import com.solnetix.app.data.model.HomeCategorySection
import com.solnetix.app.data.model.HomeSection
import retrofit2.Response
import retrofit2.http.GET

// ── Home ────────────────────────────────────────────────────────────────────────

interface HomeApi {

    /** GET home-banners → List<HomeBanner> */
    @GET("home-banners")
    suspend fun getHomeBanners(): Response<List<HomeBanner>>

    /** GET home-category-sections → List<HomeCategorySection> */
    @GET("home-category-sections")
    suspend fun getHomeCategorySections(): Response<List<HomeCategorySection>>

    /** GET home-sections → List<HomeSection> */
    @GET("home-sections")
    suspend fun getHomeSections(): Response<List<HomeSection>>

    /** GET brands → List<Brand> */
    @GET("brands")
    suspend fun getHomeBrands(): Response<List<Brand>>

    /** GET home-sections-v2 → List<HomeSection> */
    @GET("home-sections-v2")
    suspend fun getHomeSectionsV2(): Response<List<HomeSection>>
}
