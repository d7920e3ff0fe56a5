/*
 * Keeps a newest-first list of notifications as one Gson JSON string under a single Preferences
 * DataStore key. The notifications flow decodes that string again on each DataStore emission, and
 * unreadCount counts from it. add and markAllRead each decode, change and re-encode the whole list
 * inside one edit, while clear removes the key.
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

private val Context.notifDataStore by preferencesDataStore(name = "solnetix_notifications")
private val NOTIF_KEY = stringPreferencesKey("notif_list")
private val gson = Gson()

class NotificationStore(private val context: Context) {

    // A missing key, or JSON that fails to parse, becomes an empty list instead of an error in the
    // flow.
    val notifications: Flow<List<NotificationItem>> =
        context.notifDataStore.data.map { prefs ->
            val json = prefs[NOTIF_KEY] ?: return@map emptyList()
            try {
                // TypeToken keeps the List<NotificationItem> element type, which a plain class
                // literal would lose to erasure.
                val type = object : TypeToken<List<NotificationItem>>() {}.type
                gson.fromJson<List<NotificationItem>>(json, type) ?: emptyList()
            } catch (_: Exception) { emptyList() }
        }

    val unreadCount: Flow<Int> = notifications.map { list -> list.count { !it.isRead } }

    suspend fun add(title: String, body: String) {
        // Reading the list inside edit makes the read-modify-write a single DataStore transaction.
        context.notifDataStore.edit { prefs ->
            val current = deserialize(prefs[NOTIF_KEY])
            // The new item goes first, and take(49) trims older ones, so with 50 stored the oldest
            // is dropped and the total stays at 50.
            val updated = listOf(
                NotificationItem(
                    id = System.currentTimeMillis(),
                    title = title,
                    body = body,
                    timestamp = System.currentTimeMillis()
                )
            ) + current.take(49) // keep max 50
            prefs[NOTIF_KEY] = gson.toJson(updated)
        }
    }

    suspend fun markAllRead() {
        context.notifDataStore.edit { prefs ->
            val current = deserialize(prefs[NOTIF_KEY])
            prefs[NOTIF_KEY] = gson.toJson(current.map { it.copy(isRead = true) })
        }
    }

    suspend fun clear() {
        context.notifDataStore.edit { prefs -> prefs.remove(NOTIF_KEY) }
    }

    private fun deserialize(json: String?): List<NotificationItem> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val type = object : TypeToken<List<NotificationItem>>() {}.type
            gson.fromJson<List<NotificationItem>>(json, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }
}
