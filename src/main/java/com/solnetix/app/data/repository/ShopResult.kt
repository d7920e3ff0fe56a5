package com.solnetix.app.data.repository

import com.solnetix.app.data.local.ShopProductEntity
import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.data.model.ShopThumbnail

/**
 * Outcome of one shop sync or search. Synced pages land in Room; a search carries its products in
 * freshProducts. errorMessage is null on success.
 */
data class ShopResult(
    val fromCache: Boolean = false,
    val totalPages: Int = 1,
    val currentPage: Int = 1,
    val errorMessage: String? = null,
    val freshProducts: List<ShopProduct> = emptyList()
)

/** A cached row back as a listing product; the row's price is the display price. */
fun ShopProductEntity.toShopProduct(): ShopProduct = ShopProduct(
    id = id,
    name = name,
    slug = slug,
    brandId = brandId,
    price = price,
    displayPrice = price,
    mrp = mrp,
    stockState = stockState,
    inStock = inStock,
    thumbnail = imageUrl?.let { ShopThumbnail(imageUrl = it) },
    brand = brand,
    colorName = colorName,
    lowestVariant = lowestVariant
)
