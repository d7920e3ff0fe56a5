package com.solnetix.app.ui.viewmodel

import com.solnetix.app.data.model.ProductDetail

/** In-memory cache of loaded product pages for this process; the least recently used go first. */
object ProductCache {

    private const val MAX = 30

    private val map = object : LinkedHashMap<String, ProductDetail>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ProductDetail>) = size > MAX
    }

    @Synchronized fun get(id: String): ProductDetail? = map[id]

    @Synchronized fun put(id: String, product: ProductDetail) { map[id] = product }
}
