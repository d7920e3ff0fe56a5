/*
 * One cached product row, keyed by id and context so that a product can sit in several contexts;
 * cachedAt defaults to creation time and drives ordering and stale deletion.
 */
package com.solnetix.app.data.local

import androidx.room.Entity

@Entity(tableName = "shop_products", primaryKeys = ["id", "context"])
data class ShopProductEntity(
    val id: String,
    val context: String,
    val name: String,
    val slug: String,
    val price: Double,
    val mrp: Double,
    val stockState: String,
    val inStock: Boolean,
    val brand: String?,
    val brandId: String?,
    val imageUrl: String?,
    val colorName: String?,
    val lowestVariant: String?,
    val cachedAt: Long = System.currentTimeMillis()
)
