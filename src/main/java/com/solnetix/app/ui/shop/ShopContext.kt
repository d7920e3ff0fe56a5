package com.solnetix.app.ui.shop

/** Which listing the shop shows; each maps to one Room cache key (toCtxKey). */
sealed class ShopContext {
    object All : ShopContext()
    data class Brand(val id: String) : ShopContext()
    /** type is "sub" or "child" for those levels; anything else is a top-level category. */
    data class Category(val id: String, val type: String) : ShopContext()
}
