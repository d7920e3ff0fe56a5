package com.solnetix.app.ui.shop

import com.solnetix.app.data.model.ShopProduct

// Key lambda: key of the item at the given index.
private class ShopGridKeyAt(
    private val key: (ShopProduct) -> Any?,
    private val items: List<ShopProduct>,
) : (Int) -> Any? {
    /**
     * The key comes from the item itself, so it follows the product when positions change.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
