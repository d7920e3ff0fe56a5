/*
 * Adapts a per-brand content-type lambda into an index-based lookup over a fixed brand list.
 */
package com.solnetix.app.ui.category

import com.solnetix.app.data.model.Brand

internal class BrandContentType(
    private val contentType: (Brand) -> Any?,
    private val items: List<Brand>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
