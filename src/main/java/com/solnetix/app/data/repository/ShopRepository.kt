package com.solnetix.app.data.repository

import com.solnetix.app.App
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.local.ShopProductEntity
import com.solnetix.app.data.model.ProductImage
import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.data.model.ShopThumbnail
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Room is the single source of truth for shop listings.
 * syncProducts() fetches from the backend when the cached context is stale.
 */
class ShopRepository {

    private val productApi = ApiClient.productApi
    private val dao = App.shopDb.shopDao()

    // ── Context keys (map navigation level to Room rows) ──────────────
    private fun ctxAll() = "all"
    private fun ctxBrand(brand: String) = "brand:$brand"
    private fun ctxCategory(catId: String, level: String) = "cat:$catId:$level"

    // ── Observe products from Room as Flow ────────────────────────────
    fun observeProducts(ctxKey: String): Flow<List<ShopProduct>> =
        dao.getProductsByContext(ctxKey).map { entities ->
            entities.sortedBy { it.cachedAt }.map { it.toShopProduct() }
        }

    // ── Check if cache is still fresh (within 5 minutes) ─────────────
    private suspend fun isCacheFresh(ctxKey: String): Boolean {
        // Freshness comes from the first row's cachedAt alone; a context with no rows always
        // counts as stale. 300_000 ms is five minutes.
        val first = dao.getFirstByContext(ctxKey) ?: return false
        return System.currentTimeMillis() - first.cachedAt < 300_000L
    }

    // ── Fetches one page for a context and stores it in Room ─────────
    suspend fun syncProducts(
        page: Int = 1,
        brand: String? = null,
        category: String? = null,
        subCategory: String? = null,
        childCategory: String? = null,
        forceRefresh: Boolean = false
    ): ShopResult {
        // Every filter given is part of the context key, so a combined filter keeps its own rows.
        // Example: category "42" gives "cat:42:main"; brand "b1" with it gives "brand:b1|cat:42:main".
        val ctxKey = listOfNotNull(
            brand?.let { ctxBrand(it) },
            category?.let { ctxCategory(it, "main") },
            subCategory?.let { ctxCategory(it, "sub") },
            childCategory?.let { ctxCategory(it, "child") }
        ).joinToString("|").ifEmpty { ctxAll() }

        // Page 1: if cache is fresh and not forced, return immediately
        if (page == 1 && !forceRefresh && isCacheFresh(ctxKey)) {
            return ShopResult(fromCache = true)
        }

        // Fetch from backend — store in Room, read from Room
        return try {
            val response = productApi.getProducts(
                page = page,
                limit = 40,
                brand = brand,
                category = category,
                subCategory = subCategory,
                childCategory = childCategory
            )

            if (response.isSuccessful) {
                val body = response.body()
                val pagination = body?.pagination
                val rawProducts = body?.data ?: emptyList()

                val entities = rawProducts.map { p ->
                    val first = p.colors.firstOrNull()

                    // Cheapest SKU among in-stock ones; if none is in stock, cheapest of all. No
                    // SKUs gives null, and the label below becomes null.
                    val primarySku = p.skus
                        .filter { it.inStock || p.skus.all { s -> !s.inStock } }
                        .minByOrNull { it.price }

                    val specParts = listOfNotNull(
                        primarySku?.ram,
                        primarySku?.storage
                    )
                    // Example: ram "8GB" and storage "128GB" give "8GB / 128GB"; a single value
                    // stands alone; neither gives null rather than "".
                    val specLabel = specParts.joinToString(" / ").takeIf { it.isNotBlank() }

                    ShopProductEntity(
                        id = p.id,
                        context = ctxKey,
                        name = p.name,
                        slug = p.slug,
                        price = p.price,
                        mrp = p.mrp,
                        stockState = p.stockState ?: "COMING",
                        inStock = p.stockState == "AVAILABLE",
                        brand = p.brand,
                        brandId = brand,
                        imageUrl = p.thumbnail?.imageUrl,
                        colorName = first?.colorName,
                        lowestVariant = specLabel,
                        cachedAt = System.currentTimeMillis()
                    )
                }

                // On page 1 clear old cache for this context
                if (page == 1) dao.deleteByContext(ctxKey)
                dao.insertAll(entities)
                // Rows just stored carry cachedAt of now, so they survive this purge. It takes no
                // context key. 86_400_000 ms is 24 hours.
                dao.deleteStale(System.currentTimeMillis() - 86_400_000L) // purge 24h-stale rows

                // Without pagination this reports one page of one, so no further page follows.
                ShopResult(
                    totalPages = pagination?.totalPages ?: 1,
                    currentPage = pagination?.page ?: 1
                )
            } else {
                ShopResult(errorMessage = "Server error: ${response.code()}")
            }
        } catch (e: Exception) {
            // A sync cancelled by a newer one ends as cancelled. Any other exception lands here with
            // this message, including one raised by the Room calls after a good response.
            if (e is CancellationException) throw e
            ShopResult(errorMessage = "Network error — check connection")
        }
    }

    // ── Load next page, bypassing the cache check ─────────────────────
    suspend fun loadMore(
        page: Int,
        brand: String? = null,
        category: String? = null,
        subCategory: String? = null,
        childCategory: String? = null
    ): ShopResult = syncProducts(
        page = page,
        brand = brand,
        category = category,
        subCategory = subCategory,
        childCategory = childCategory,
        forceRefresh = true  // always fetch next page
    )

    // ── Search — always goes to backend, not cached ───────────────────
    suspend fun getAllProducts(
        page: Int = 1,
        limit: Int = 40,
        search: String? = null,
        brand: String? = null,
        category: String? = null,
        subCategory: String? = null,
        childCategory: String? = null,
        sort: String? = null
    ): ShopResult {
        return try {
            val response = productApi.getProducts(
                page = page,
                limit = limit,
                search = search?.takeIf { it.isNotBlank() },
                brand = brand,
                category = category,
                subCategory = subCategory,
                childCategory = childCategory,
                sort = sort
            )

            if (response.isSuccessful) {
                val body = response.body()
                val rawProducts = body?.data ?: emptyList()

                // Same SKU and label rules as syncProducts, so search results and cached listings
                // show the same labels.
                val mappedProducts = rawProducts.map { p ->
                    val first = p.colors.firstOrNull()
                    
                    val primarySku = p.skus
                        .filter { it.inStock || p.skus.all { s -> !s.inStock } }
                        .minByOrNull { it.price }
                        
                    val specParts = listOfNotNull(
                        primarySku?.ram,
                        primarySku?.storage
                    )
                    val specLabel = specParts.joinToString(" / ").takeIf { it.isNotBlank() }
                    
                    ShopProduct(
                        id = p.id,
                        name = p.name,
                        slug = p.slug,
                        price = p.price,
                        displayPrice = p.price,
                        mrp = p.mrp,
                        stockState = p.stockState,
                        inStock = p.stockState == "AVAILABLE",
                        image = p.thumbnail?.let { ProductImage(it.imageUrl ?: "") },
                        thumbnail = p.thumbnail?.let { ShopThumbnail(it.imageUrl ?: "") },
                        brand = p.brand,
                        skus = p.skus,
                        colors = p.colors,
                        variantConfig = p.variantConfig,
                        colorName = first?.colorName,
                        lowestVariant = specLabel,
                        computedBrand = p.brand
                    )
                }

                ShopResult(
                    freshProducts = mappedProducts,
                    totalPages = body?.pagination?.totalPages ?: 1,
                    currentPage = body?.pagination?.page ?: 1
                )
            } else {
                ShopResult(errorMessage = "Server error: ${response.code()}")
            }
        } catch (e: Exception) {
            ShopResult(errorMessage = "Network error")
        }
    }
}
