/*
 * Turns a per-brand key function into an index lookup; an index outside the list throws.
 */
package com.solnetix.app.ui.category

import com.solnetix.app.data.model.Brand

internal class BrandKey(
    private val key: (Brand) -> Any,
    private val items: List<Brand>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
