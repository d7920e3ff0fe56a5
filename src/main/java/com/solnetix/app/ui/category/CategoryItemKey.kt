/*
 * Maps a grid index to the key the supplied function gives that category item.
 */
package com.solnetix.app.ui.category

import com.solnetix.app.data.model.CategoryItem

internal class CategoryItemKey(
    private val key: (CategoryItem) -> Any,
    private val items: List<CategoryItem>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
