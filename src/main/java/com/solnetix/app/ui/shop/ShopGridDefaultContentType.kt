package com.solnetix.app.ui.shop

// Default content type lambda: no content type for any item.
private object ShopGridDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every input, so no item gets a content type.
     */
    override fun invoke(item: Any?): Any? = null
}
