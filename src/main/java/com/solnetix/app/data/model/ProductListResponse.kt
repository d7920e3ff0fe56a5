package com.solnetix.app.data.model

/**
 * Answer of GET products: one page of products and, when the server sends it, where that page
 * stands.
 */
data class ProductListResponse(
    val data: List<Product> = emptyList(),
    val pagination: Pagination? = null
)

data class Pagination(
    val page: Int = 1,
    val totalPages: Int = 1
)
