package com.solnetix.app.data.model

// ---------------- HOME CATEGORY SECTIONS ----------------
data class HomeCategorySection(
    val _id: String,
    val title: String,
    val type: String,
    val layout: String,
    val items: List<CategoryItem>
)
