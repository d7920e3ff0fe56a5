/*
 * Maps a grid index to the content type the supplied lambda gives that category item.
 */
package com.solnetix.app.ui.category

import com.solnetix.app.data.model.CategoryItem

internal class CategoryItemContentType(
    private val contentType: (CategoryItem) -> Any?,
    private val items: List<CategoryItem>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
