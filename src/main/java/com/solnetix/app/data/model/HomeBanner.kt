package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

// ---------------- HOME BANNERS ----------------
data class HomeBanner(
    @SerializedName("_id")
    val id: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("imageUrl")
    val imageUrl: String = "",

    @SerializedName("order")
    val order: Int = 0,

    @SerializedName("active")
    val active: Boolean = true
)
