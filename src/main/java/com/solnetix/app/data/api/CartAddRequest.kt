package com.solnetix.app.data.api

// ── Cart ────────────────────────────────────────────────────────────────────────

data class CartAddRequest(
    val productId: String,
    val sku: String? = null,
    val quantity: Int = 1
)
