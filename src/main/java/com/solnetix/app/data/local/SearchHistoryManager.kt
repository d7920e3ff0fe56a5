/*
 * Keeps recent non-blank search queries in a Preferences DataStore string set and emits them
 * newest first. Writes go through DataStore edits that treat the set's iteration order as
 * insertion order: add appends the query last and evicts the first entry, and history reverses
 * that order.
 */
package com.solnetix.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private const val MAX_HISTORY = 8
private val Context.searchDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "search_history"
)

internal val HISTORY_KEY = stringSetPreferencesKey("recent_searches")

class SearchHistoryManager(private val context: Context) {

    // Most recent search first
    val history: Flow<List<String>> = context.searchDataStore.data.map { prefs ->
        prefs[HISTORY_KEY]?.toList()?.reversed() ?: emptyList()
    }

    suspend fun add(query: String) {
        if (query.isBlank()) return
        // Stored apart first: a set equal to the stored one (the same queries reordered) is not written.
        remove(query)
        context.searchDataStore.edit { prefs ->
            val current = prefs[HISTORY_KEY]?.toMutableSet() ?: mutableSetOf()
            current.remove(query)
            // With eight stored, a new query evicts the first, oldest entry and lands last,
            // keeping eight; a query already stored was removed above, so it just moves to the
            // end.
            if (current.size >= MAX_HISTORY) {
                val oldest = current.first()
                current.remove(oldest)
            }
            current.add(query)
            prefs[HISTORY_KEY] = current
        }
    }

    suspend fun remove(query: String) {
        // Writes nothing while the key is unset.
        context.searchDataStore.edit { prefs ->
            prefs[HISTORY_KEY]?.let { current ->
                val mutable = current.toMutableSet()
                mutable.remove(query)
                prefs[HISTORY_KEY] = mutable
            }
        }
    }

    suspend fun clear() {
        // Drops the key, so history emits an empty list.
        context.searchDataStore.edit { prefs ->
            prefs.remove(HISTORY_KEY)
        }
    }
}
