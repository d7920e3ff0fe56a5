package com.solnetix.app.ui.shop

import com.solnetix.app.data.model.ShopProduct

// Content type lambda: content type of the item at the given index.
private class ShopGridContentType(
    private val contentType: (ShopProduct) -> Any?,
    private val items: List<ShopProduct>,
) : (Int) -> Any? {
    /**
     * Indexes into the list captured at construction, so a new list needs a new instance.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
