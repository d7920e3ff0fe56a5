/*
 * Holds the state for a product detail screen: it loads one product from ProductCache or the
 * ProductApi, picks an initial colour and SKU, tracks attribute choices and stock, and sends cart
 * adds. Loading flows through initSelections into updateInStock, while saveRecentAndLoadSimilar
 * records the product and fetches related items in the background. Each piece of UI state is a
 * private MutableStateFlow exposed read-only. One-shot signals (needsLogin, navigateToCheckout,
 * cartMessage) stay set until the UI calls the matching clear method.
 */
package com.solnetix.app.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.App
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.CartAddRequest
import com.solnetix.app.data.api.CartApi
import com.solnetix.app.data.api.ProductApi
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.data.local.RecentlyViewedManager
import com.solnetix.app.data.model.Product
import com.solnetix.app.data.model.ProductColor
import com.solnetix.app.data.model.ProductDetail
import com.solnetix.app.data.model.ProductSku
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProductDetailViewModel(app: Application) : AndroidViewModel(app) {

    private val api: ProductApi  = ApiClient.productApi
    private val cartApi: CartApi = ApiClient.cartApi
    private val recentManager    = RecentlyViewedManager(app.applicationContext)

    /**
     * Shared eagerly, so collection starts when the view model is built and continues with no
     * collectors; the list reads empty until the manager first emits.
     */
    val recentlyViewed: StateFlow<List<RecentProduct>> = recentManager.recentProducts
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _similarProducts = MutableStateFlow<List<Product>>(emptyList())
    val similarProducts: StateFlow<List<Product>> = _similarProducts
    private val _product         = MutableStateFlow<ProductDetail?>(null)
    val product: StateFlow<ProductDetail?> = _product
    private val _loading         = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    private val _error           = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val _selectedColor   = MutableStateFlow<ProductColor?>(null)
    val selectedColor: StateFlow<ProductColor?> = _selectedColor
    private val _selectedSku     = MutableStateFlow<ProductSku?>(null)
    val selectedSku: StateFlow<ProductSku?> = _selectedSku
    private val _selectedAttrs   = MutableStateFlow<Map<String, String>>(emptyMap())
    val selectedAttrs: StateFlow<Map<String, String>> = _selectedAttrs
    private val _inStock         = MutableStateFlow(false)
    val inStock: StateFlow<Boolean> = _inStock
    private val _cartLoading     = MutableStateFlow(false)
    val cartLoading: StateFlow<Boolean> = _cartLoading
    private val _buyNowLoading   = MutableStateFlow(false)
    val buyNowLoading: StateFlow<Boolean> = _buyNowLoading
    private val _cartMessage     = MutableStateFlow<String?>(null)
    val cartMessage: StateFlow<String?> = _cartMessage

    private val _needsLogin        = MutableStateFlow(false)
    val needsLogin: StateFlow<Boolean> = _needsLogin
    // Set to true after a successful BUY NOW add — UI navigates to checkout and resets this
    private val _navigateToCheckout = MutableStateFlow(false)
    val navigateToCheckout: StateFlow<Boolean> = _navigateToCheckout
    /**
     * StateFlow skips equal values, so a flag left true would not emit again for the next event;
     * the UI must reset each flag after handling it.
     */
    fun clearNeedsLogin()       { _needsLogin.value = false }
    fun clearNavigateCheckout() { _navigateToCheckout.value = false }
    fun clearCartMessage() { _cartMessage.value = null }

    /**
     * Variant products need a selected SKU flagged inStock or with a positive stockQty; flat
     * products go by the product-level stockState; no product means false. For example, a SKU with
     * inStock false and stockQty 3 counts as in stock.
     */
    private fun updateInStock(sku: ProductSku?, product: ProductDetail?) {
        _inStock.value = when {
            product == null      -> false
            product.hasVariants  -> sku != null && (sku.inStock || sku.stockQty > 0)
            else                 -> product.stockState == "AVAILABLE"
        }
    }

    /**
     * A previous failure leaves _error set, so calling again with the same id retries instead of
     * returning here.
     */
    fun loadProduct(productId: String) {
        // Don't reload if this exact product is already loaded successfully
        if (_product.value?.id == productId && _error.value == null) return

        // Serve from the in-memory cache when available
        val cached = ProductCache.get(productId)
        // A cache hit fills state synchronously and never touches the loading flag.
        if (cached != null) {
            _product.value = cached
            initSelections(cached)
            saveRecentAndLoadSimilar(cached)
            return
        }

        viewModelScope.launch {
            _loading.value = true
            _error.value   = null
            try {
                val res = api.getProductById(productId)
                if (res.isSuccessful) {
                    val fetched = res.body()
                    // A successful response with a null body sets the product to null and skips
                    // caching and selection.
                    _product.value = fetched
                    fetched?.let {
                        ProductCache.put(productId, it)
                        initSelections(it)
                        saveRecentAndLoadSimilar(it)
                    }
                } else {
                    // Any non-2xx code maps to this message; a thrown exception maps to "Network
                    // error", and the loading flag is reset after either path.
                    _error.value = "Product not found"
                }
            } catch (_: Exception) {
                _error.value = "Network error"
            }
            _loading.value = false
        }
    }

    private fun saveRecentAndLoadSimilar(product: ProductDetail) {
        viewModelScope.launch {
            // Thumbnail falls back from the first colour's first image to the first SKU's first
            // image, then to an empty string; price falls back from displayPrice to the first SKU
            // price, then to 0.0.
            val firstImg = product.colors.firstOrNull()?.images?.firstOrNull()?.fetchImageUrl()
                ?: product.skus.firstOrNull()?.images?.firstOrNull()?.fetchImageUrl() ?: ""
            val price = product.displayPrice ?: product.skus.firstOrNull()?.price ?: 0.0
            recentManager.add(RecentProduct(product.id, product.name, price, firstImg))

            // categoryId may be a plain id string or an object carrying "_id"; a blank or other
            // value ends the coroutine here, after the recent entry is already saved.
            val catId = when (val c = product.categoryId) {
                is String -> c.takeIf { it.isNotBlank() }
                is Map<*, *> -> (c["_id"] as? String)?.takeIf { it.isNotBlank() }
                else -> null
            } ?: return@launch
            try {
                val res = api.getProducts(limit = 10, category = catId)
                if (res.isSuccessful) {
                    // Ten are requested so the current product can be dropped and up to eight
                    // remain. For example, ten results including this product become nine, then
                    // eight. A non-success response leaves the old list in place.
                    _similarProducts.value = res.body()?.data
                        ?.filter { it.id != product.id }
                        ?.take(8)
                        ?: emptyList()
                }
            } catch (_: Exception) {
                // Similar products are optional; keep the current list on failure
            }
        }
    }

    private fun initSelections(product: ProductDetail) {
        if (!product.hasVariants) {
            // Flat product: no color needed; use first SKU directly
            _selectedColor.value = null
            _selectedSku.value  = product.skus.firstOrNull()
            _selectedAttrs.value = emptyMap()
            updateInStock(_selectedSku.value, product)
            return
        }

        // A variant product with no colours returns here, leaving the previous selections and
        // stock flag unchanged.
        val firstColor = product.colors.firstOrNull() ?: return
        _selectedColor.value = firstColor

        // Prefer first IN-STOCK SKU; fall back to first if all are out of stock
        _selectedSku.value = firstColor.skus.firstOrNull { it.inStock || it.stockQty > 0 }
            ?: firstColor.skus.firstOrNull()

        // The colour key is dropped case-insensitively because colour is chosen separately;
        // {Color: Red, Size: M} becomes {Size: M}.
        _selectedAttrs.value = _selectedSku.value?.let { sku ->
            sku.attributes.filterKeys { it.lowercase() != "color" }
        } ?: emptyMap()

        updateInStock(_selectedSku.value, product)
    }

    fun onColorSelected(color: ProductColor) {
        _selectedColor.value = color
        // Prefer first IN-STOCK SKU in this colour; fall back to first if all OOS
        val sku = color.skus.firstOrNull { it.inStock || it.stockQty > 0 }
            ?: color.skus.firstOrNull()
        _selectedSku.value   = sku
        _selectedAttrs.value = sku?.attributes?.filterKeys { it.lowercase() != "color" } ?: emptyMap()
        updateInStock(sku, _product.value)
    }

    fun onSkuSelected(sku: ProductSku) {
        _selectedSku.value   = sku
        _selectedAttrs.value = sku.attributes.filterKeys { it.lowercase() != "color" }
        updateInStock(sku, _product.value)
    }

    /**
     * Merges one attribute into the current choices, then takes the first SKU of the selected
     * colour whose attributes match every chosen pair, ignoring case. With {Size: M} and Fit set
     * to slim, a SKU needs both size m and fit slim. With no match the SKU becomes null and a
     * variant product reads out of stock. With no colour selected, only the attributes change.
     */
    fun onAttributeChanged(key: String, value: String) {
        val newAttrs = _selectedAttrs.value.toMutableMap().apply { this[key] = value }
        _selectedAttrs.value = newAttrs
        val color = _selectedColor.value ?: return
        // Find SKU matching all selected attributes
        val matchedSku = color.skus.firstOrNull { sku ->
            newAttrs.all { (k, v) -> sku.attributes[k]?.lowercase() == v.lowercase() }
        }
        _selectedSku.value = matchedSku
        updateInStock(matchedSku, _product.value)
    }

    /**
     * Recomputed on every read rather than exposed as a flow; a SKU price wins over the product's
     * displayPrice.
     */
    val finalPrice: Double? get() = _selectedSku.value?.price ?: _product.value?.displayPrice
    val finalMrp:   Double? get() = _selectedSku.value?.mrp   ?: _product.value?.mrp

    /**
     * Without a session cookie it only raises needsLogin. The success message is shown before the
     * request; a 401 clears it and asks for login, other failures replace it, and success leaves
     * it as is.
     */
    fun addToCart(productId: String, skuId: String?) {
        if (!App.cookieJar.hasCookie()) { _needsLogin.value = true; return }
        // Optimistic feedback — user sees this instantly, API confirms/reverts in background
        _cartMessage.value = "Added to cart!"
        viewModelScope.launch {
            try {
                val res = cartApi.addToCart(CartAddRequest(productId, skuId, 1))
                if (!res.isSuccessful) {
                    when (res.code()) {
                        // A 401 here means the server rejected the session even though a cookie
                        // was present.
                        401  -> { _cartMessage.value = null; _needsLogin.value = true }
                        else -> _cartMessage.value = "Failed to add. Tap retry."
                    }
                }
            } catch (_: Exception) {
                _cartMessage.value = "Network error. Try again."
            }
        }
    }

    // Add to cart then navigate directly to checkout
    fun buyNow(productId: String, skuId: String?) {
        // Unlike addToCart, this waits for the response, shows buyNowLoading meanwhile, and
        // signals navigation only when the add succeeds.
        if (!App.cookieJar.hasCookie()) { _needsLogin.value = true; return }
        viewModelScope.launch {
            _buyNowLoading.value = true
            // Clears any message left over from an earlier add before this request.
            _cartMessage.value = null
            try {
                val res = cartApi.addToCart(CartAddRequest(productId, skuId, 1))
                when {
                    res.isSuccessful -> _navigateToCheckout.value = true
                    res.code() == 401 -> _needsLogin.value = true
                    else -> _cartMessage.value = "Failed. Please try again."
                }
            } catch (_: Exception) {
                _cartMessage.value = "Network error. Try again."
            }
            // Reset after every outcome, including a thrown exception, so the button never stays
            // busy.
            _buyNowLoading.value = false
        }
    }
}
