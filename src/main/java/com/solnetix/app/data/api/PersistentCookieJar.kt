/*
 * Holds cookies in a map keyed by name, domain and path, read once from SharedPreferences at
 * construction and written back whole as JSON after changes. OkHttp feeds saveFromResponse and
 * queries loadForRequest per URL, and both of these, like hasCookie, first drop cookies past their
 * expiry. Every method that touches the map after construction is @Synchronized.
 */
package com.solnetix.app.data.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the server's cookies (the customerToken session among them) in SharedPreferences, so a
 * login survives app restarts. Expired cookies are dropped on save and on load.
 */
class PersistentCookieJar(context: Context) : CookieJar {

    /**
     * Field snapshot that Gson writes and reads; load rebuilds each Cookie from it through
     * Cookie.Builder.
     */
    private data class Stored(
        val name: String, val value: String, val expiresAt: Long, val domain: String,
        val path: String, val secure: Boolean, val httpOnly: Boolean, val hostOnly: Boolean
    )

    private val prefs = context.getSharedPreferences("solnetix_cookies", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Declared after prefs and gson because initializers run in order and load reads both.
     */
    private val cookies: MutableMap<String, Cookie> = load()

    private fun key(c: Cookie) = "${c.name}|${c.domain}|${c.path}"

    private fun load(): MutableMap<String, Cookie> {
        val json = prefs.getString("cookies", null) ?: return mutableMapOf()
        val list: List<Stored> = try {
            // Unreadable or null JSON yields no cookies rather than an exception.
            gson.fromJson(json, object : TypeToken<List<Stored>>() {}.type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
        return list.map { s ->
            Cookie.Builder().name(s.name).value(s.value).expiresAt(s.expiresAt).path(s.path)
                .apply {
                    if (s.hostOnly) hostOnlyDomain(s.domain) else domain(s.domain)
                    if (s.secure) secure()
                    if (s.httpOnly) httpOnly()
                }.build()
        }.associateByTo(mutableMapOf()) { key(it) }
    }

    private fun persist() {
        val list = cookies.values.map {
            Stored(it.name, it.value, it.expiresAt, it.domain, it.path, it.secure, it.httpOnly, it.hostOnly)
        }
        prefs.edit().putString("cookies", gson.toJson(list)).apply()
    }

    private fun dropExpired(): Boolean {
        val now = System.currentTimeMillis()
        return cookies.values.removeAll { it.expiresAt < now }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A cookie with the same key replaces the stored one. One that arrives already expired is
        // then removed by dropExpired, so the server can delete a cookie this way.
        cookies.forEach { this.cookies[key(it)] = it }
        dropExpired()
        persist()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // Writes back only when something expired.
        if (dropExpired()) persist()
        return cookies.values.filter { it.matches(url) }
    }

    /** True while any unexpired cookie is kept; the app treats this as being signed in. */
    @Synchronized
    fun hasCookie(): Boolean {
        if (dropExpired()) persist()
        return cookies.isNotEmpty()
    }

    @Synchronized
    fun clearAll() {
        cookies.clear()
        prefs.edit().clear().apply()
    }
}
