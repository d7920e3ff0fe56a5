/*
 * Keeps the set of wishlisted product ids in a preferences DataStore and exposes it as a
 * StateFlow. On creation, the view model collects the stored set and mirrors each emission into
 * the flow, marking it ready after the first emission. A toggle updates the in-memory set at once,
 * then applies the same add or remove to the stored set.
 */
package com.solnetix.app.ui.wishlist

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class WishlistViewModel(app: Application) : AndroidViewModel(app) {

    private val dataStore: DataStore<Preferences> = app.getDataStore()

    private val _wishlistedIds = MutableStateFlow<Set<String>>(emptySet())
    val wishlistedIds: StateFlow<Set<String>> = _wishlistedIds.asStateFlow()

    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady.asStateFlow()

    init {
        viewModelScope.launch {
            dataStore.data
                .map { prefs -> prefs[WISHLIST_KEY] ?: emptySet() }
                .collect { ids ->
                    _wishlistedIds.value = ids
                    // isReady stays false until the first emission arrives, so isWishlisted and
                    // count report an empty set before then.
                    _isReady.value = true
                }
        }
    }

    fun toggle(productId: String) {
        viewModelScope.launch {
            val current = _wishlistedIds.value
            // The direction comes from the in-memory set: toggling "p1" when the set is {p1}
            // removes it.
            val remove = productId in current
            val updated = if (remove) current - productId else current + productId
            // The UI sees the toggle before the write finishes. The write applies it to the saved
            // set, which may hold more than a snapshot taken before the first or latest emission.
            _wishlistedIds.value = updated
            dataStore.edit { prefs ->
                val saved = prefs[WISHLIST_KEY] ?: emptySet()
                prefs[WISHLIST_KEY] = if (remove) saved - productId else saved + productId
            }
        }
    }

    /**
     * Reads the latest in-memory value without suspending.
     */
    fun isWishlisted(productId: String): Boolean = productId in _wishlistedIds.value

    val count: Int get() = _wishlistedIds.value.size
}

// ── Storage ───────────────────────────────────────────────────────────────────

private val Context.wishlistDataStore by preferencesDataStore(name = "wishlist")

/** Ids of the wishlisted products. */
val WISHLIST_KEY = stringSetPreferencesKey("wishlist_ids")

/**
 * Each caller gets the one store named "wishlist" that is delegated on Context.
 */
fun Context.getDataStore(): DataStore<Preferences> = wishlistDataStore
