package com.solnetix.app.data.repository

import com.solnetix.app.data.local.ShopProductEntity
import com.solnetix.app.data.model.ProductDetail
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

/** A product fetched by id as a listing product, for a saved product that no listing has cached. */
fun ProductDetail.toShopProduct(): ShopProduct = ShopProduct(
    id = id,
    name = name,
    slug = slug,
    price = displayPrice ?: 0.0,
    displayPrice = displayPrice,
    mrp = mrp ?: 0.0,
    stockState = stockState,
    inStock = stockState == "AVAILABLE",
    image = colors.firstOrNull()?.images?.firstOrNull(),
    brand = (brandId as? Map<*, *>)?.get("name") as? String,
    colorName = colors.firstOrNull()?.colorName
)
