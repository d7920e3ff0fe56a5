/*
 * Immutable value holding a product's id, name, price and image URL.
 */
package com.solnetix.app.data.local

data class RecentProduct(
    val id: String,
    val name: String,
    val price: Double,
    val imageUrl: String
)
