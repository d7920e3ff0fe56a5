/*
 * Adapts a category-item span function into an index-based one, keeping the span scope the grid
 * supplies.
 */
package com.solnetix.app.ui.category

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.solnetix.app.data.model.CategoryItem

internal class CategoryItemSpan(
    private val span: (LazyGridItemSpanScope, CategoryItem) -> GridItemSpan,
    private val items: List<CategoryItem>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {

    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // The index must be within the list; otherwise the list lookup throws.
        return span(scope, items[index])
    }
}
