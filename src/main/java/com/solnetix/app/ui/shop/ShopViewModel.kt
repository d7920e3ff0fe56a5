package com.solnetix.app.ui.shop

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.local.SearchHistoryManager
import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.data.repository.ShopRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ShopViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = ShopRepository()

    private val searchHistory = SearchHistoryManager(app.applicationContext)

    val recentSearches: StateFlow<List<String>> = searchHistory.history
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ── Context (which scope we're showing)—drives DB observation ──────────
    private val _context = MutableStateFlow<ShopContext>(ShopContext.All)

    // ── Products from DB (re-emits whenever DB changes) ─────────────────────
    private val _dbProducts = _context
        .flatMapLatest { ctx -> repository.observeProducts(ctx.toCtxKey()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ── Local UI-only filters ───────────────────────────────────────────────
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    private val _sortOption = MutableStateFlow(SortOption.DEFAULT)
    val sortOption: StateFlow<SortOption> = _sortOption

    private val _inStockOnly = MutableStateFlow(false)
    val inStockOnly: StateFlow<Boolean> = _inStockOnly

    // ── Combined: DB products + live filters ────────────────────────────────
    val products: StateFlow<List<ShopProduct>> = combine(
        _dbProducts,
        _searchQuery.debounce(300).distinctUntilChanged(),  // 300ms — fires after the user pauses typing
        _sortOption,
        _inStockOnly,
    ) { all, query, sort, inStock ->
        var r = all
        // A blank or whitespace-only query leaves the list unfiltered.
        if (query.isNotBlank()) {
            // Every typed query-word must appear somewhere in the name + brand text.
            val qWords = query.lowercase().split(" ").filter { it.isNotBlank() }
            r = r.filter { p ->
                val haystack = (p.name + " " + (p.brand ?: "")).lowercase()
                // Words match as substrings in any order. For example, "red  shoe" splits into
                // ["red", "shoe"] and matches "Shoes Red".
                qWords.all { qw -> haystack.contains(qw) }
            }
        }
        if (inStock) r = r.filter { it.inStock }
        // sortedBy is stable, so products with equal prices keep the repository order. Any other
        // option keeps the repository order as well.
        r = when (sort) {
            SortOption.PRICE_LOW  -> r.sortedBy { it.price }
            SortOption.PRICE_HIGH -> r.sortedByDescending { it.price }
            else -> r
        }
        r
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ── Spinner / pagination state ──────────────────────────────────────────
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _loadingMore = MutableStateFlow(false)
    val loadingMore: StateFlow<Boolean> = _loadingMore

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    // ── Pagination cursors ──────────────────────────────────────────────────
    private var currentPage = 1
    private var totalPages = 1
    private var isLoadingMore = false
    // Cancelled when the context switches so only the latest sync runs.
    private var syncJob: Job? = null
    private var loadMoreJob: Job? = null

    // ── Public loaders ─────────────────────────────────────────────────────
    fun loadProducts()                             = switchContext(ShopContext.All)
    fun loadProductsByBrand(brandId: String)       = switchContext(ShopContext.Brand(brandId))
    fun loadProductsByCategory(categoryId: String, type: String) = switchContext(ShopContext.Category(categoryId, type))
    /**
     * The query is cleared first, so the All scope starts unfiltered by search.
     */
    fun resetToAll() { _searchQuery.value = ""; switchContext(ShopContext.All) }

    fun loadMoreProducts() {
        // The isLoadingMore flag stops overlapping page requests. Paging also stops once
        // currentPage reaches totalPages, which stays 1 until a sync or load reports the real
        // count.
        if (isLoadingMore || currentPage >= totalPages) return
        val ctx = _context.value
        loadMoreJob = viewModelScope.launch {
            isLoadingMore = true
            _loadingMore.value = true
            // A "sub" or "child" type selects that id field, and any other type is treated as a
            // top-level category.
            val r = when (ctx) {
                is ShopContext.Brand    -> repository.loadMore(page = currentPage + 1, brand = ctx.id)
                is ShopContext.Category -> when (ctx.type) {
                    "sub"   -> repository.loadMore(page = currentPage + 1, subCategory = ctx.id)
                    "child" -> repository.loadMore(page = currentPage + 1, childCategory = ctx.id)
                    else    -> repository.loadMore(page = currentPage + 1, category = ctx.id)
                }
                else -> repository.loadMore(page = currentPage + 1)
            }
            // On error the cursors are left unchanged, so the next call asks for the same page
            // again. On success, page 2 of 5 becomes currentPage = 2, and a further load is
            // allowed.
            if (r.errorMessage == null) { currentPage = r.currentPage; totalPages = r.totalPages }
            isLoadingMore = false; _loadingMore.value = false
        }
    }

    fun retry() = switchContext(_context.value)

    // Forced refresh — shows the spinner and re-syncs the current context.
    fun refreshForced() {
        // This shows the spinner even when a cache exists, unlike a plain switch. The sync clears
        // it when it finishes.
        _loading.value = true
        switchContext(_context.value)
    }

    // ── Local filters ──────────────────────────────────────────────────────
    fun onSearchQuery(q: String, save: Boolean = true) {
        // The raw query drives filtering, while history stores the trimmed text.
        _searchQuery.value = q
        // A non-blank query is saved to the search history unless save is false (keystrokes)
        if (save && q.isNotBlank()) viewModelScope.launch { searchHistory.add(q.trim()) }
    }
    fun removeSearchHistory(q: String) { viewModelScope.launch { searchHistory.remove(q) } }
    fun clearSearchHistory() { viewModelScope.launch { searchHistory.clear() } }
    fun onSortChange(o: SortOption)         { _sortOption.value = o }
    fun toggleInStockOnly()                 { _inStockOnly.value = !_inStockOnly.value }

    // Switches the shown scope, resets paging and starts a fresh server sync.
    private fun switchContext(ctx: ShopContext) {
        _context.value = ctx
        resetPagination()
        _error.value = null
        // The previous sync and page load are cancelled so an older response cannot overwrite the
        // cursors or error of the new scope.
        syncJob?.cancel()
        loadMoreJob?.cancel()
        syncJob = viewModelScope.launch {
            // Background sync: refresh from server WITHOUT clearing the cached list.
            // This only triggers the spinner if the cache is empty.
            // With an existing cache, the observeProducts collector
            // keeps showing cached data — no spinner, no flash.
            val cached = repository.observeProducts(ctx.toCtxKey()).first()
            // The spinner appears only when this scope has no cached rows. The observed list
            // otherwise keeps showing the cache while the sync runs.
            if (cached.isEmpty()) _loading.value = true

            val r = when (ctx) {
                is ShopContext.Brand    -> repository.syncProducts(brand = ctx.id)
                is ShopContext.Category -> when (ctx.type) {
                    "sub"   -> repository.syncProducts(subCategory = ctx.id)
                    "child" -> repository.syncProducts(childCategory = ctx.id)
                    else    -> repository.syncProducts(category = ctx.id)
                }
                else -> repository.syncProducts()
            }
            // On error the cursors stay at the reset values of 1 and 1, so loadMoreProducts does
            // nothing until a later sync succeeds. A cache hit knows no page count, so one more page
            // may be asked for; its answer brings the real count.
            if (r.errorMessage != null) _error.value = r.errorMessage
            else { currentPage = r.currentPage; totalPages = if (r.fromCache) r.currentPage + 1 else r.totalPages }
            _loading.value = false
        }
    }

    /**
     * New scopes start at page 1, and paging stays blocked until the sync sets totalPages.
     */
    private fun resetPagination() { currentPage = 1; totalPages = 1; isLoadingMore = false; _loadingMore.value = false }
}
