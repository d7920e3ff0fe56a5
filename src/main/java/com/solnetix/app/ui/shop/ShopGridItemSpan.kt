/*
 * Adapts a per-product span function to the index-based span lambda, looking each index up in
 * items and passing the scope through unchanged.
 */
package com.solnetix.app.ui.shop

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.solnetix.app.data.model.ShopProduct

// Span lambda: span of the item at the given index.
private class ShopGridItemSpan(
    private val span: (LazyGridItemSpanScope, ShopProduct) -> GridItemSpan,
    private val items: List<ShopProduct>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws, so items must match the grid's item count.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
