/*
 * Adapts a brand-based span function into an index-based one, passing the span scope through
 * unchanged.
 */
package com.solnetix.app.ui.category

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.solnetix.app.data.model.Brand

internal class BrandSpan(
    private val span: (LazyGridItemSpanScope, Brand) -> GridItemSpan,
    private val items: List<Brand>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {

    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // Indexes directly, so the list must match the grid's item count.
        return span(scope, items[index])
    }
}
