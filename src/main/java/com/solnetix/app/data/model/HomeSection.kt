package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

// ---------------- HOME SECTIONS ----------------
data class HomeSection(
    @SerializedName("_id")
    val id: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("type")
    val type: String = "",

    @SerializedName("source")
    val source: String = "",

    @SerializedName("categoryId")
    val categoryId: String? = null,

    @SerializedName("productIds")
    val productIds: List<String> = emptyList(),

    @SerializedName("sortBy")
    val sortBy: String = "",

    @SerializedName("layout")
    val layout: String = "",

    @SerializedName("limit")
    val limit: Int = 6,

    @SerializedName("order")
    val order: Int = 0,

    @SerializedName("active")
    val active: Boolean = true,

    val products: List<Product> = emptyList()
)
