/*
 * Keeps a most-recent-first list of viewed products as one JSON string in a preferences DataStore.
 * add reads and rewrites that string inside one edit, so dedupe, prepend and trim happen together;
 * recentProducts re-parses it whenever the store changes, and clear deletes the key.
 */
package com.solnetix.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Cap on distinct products remembered. Dedupe keeps only the most recent. */
private const val MAX_RECENT = 10

private val Context.recentlyViewedStore by preferencesDataStore(name = "recently_viewed")

private val RECENT_KEY = stringPreferencesKey("recent_products")

/**
 * Recently-viewed products — DataStore-backed, capped at [MAX_RECENT] items.
 */
class RecentlyViewedManager(private val context: Context) {

    private val gson = Gson()

    // A missing key or unparseable JSON yields an empty list instead of an error in the flow.
    val recentProducts: Flow<List<RecentProduct>> = context.recentlyViewedStore.data.map { prefs ->
        val json = prefs[RECENT_KEY] ?: return@map emptyList()
        try {
            gson.fromJson(json, object : TypeToken<List<RecentProduct>>() {}.type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun add(product: RecentProduct) {
        context.recentlyViewedStore.edit { prefs ->
            val json = prefs[RECENT_KEY] ?: "[]"
            // A corrupt stored value counts as empty, so the next add overwrites it with a
            // one-item list.
            val current: MutableList<RecentProduct> = try {
                gson.fromJson<MutableList<RecentProduct>>(
                    json, object : TypeToken<MutableList<RecentProduct>>() {}.type
                ) ?: mutableListOf()
            } catch (e: Exception) { mutableListOf() }

            // Dedupe: remove any existing entry for this product, then prepend
            current.removeAll { it.id == product.id }
            // Example: with ids [3,5,7] stored, adding 5 gives [5,3,7].
            current.add(0, product)

            // Cap at MAX_RECENT
            if (current.size > MAX_RECENT) {
                // An 11-item list loses its last entry, the oldest view.
                current.subList(MAX_RECENT, current.size).clear()
            }

            prefs[RECENT_KEY] = gson.toJson(current)
        }
    }

    suspend fun clear() {
        context.recentlyViewedStore.edit { it.remove(RECENT_KEY) }
    }
}
