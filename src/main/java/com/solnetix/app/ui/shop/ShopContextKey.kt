package com.solnetix.app.ui.shop

// ─── Cache key helper ─────────────────────────────────────────────────────────
// Stable cache key per ShopContext.
internal fun ShopContext.toCtxKey(): String = when (this) {
    is ShopContext.All      -> "all"
    is ShopContext.Brand    -> "brand:$id"
    is ShopContext.Category -> "cat:$id:${if (type == "sub" || type == "child") type else "main"}"
}
