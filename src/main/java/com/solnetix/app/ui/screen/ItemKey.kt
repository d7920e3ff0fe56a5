/*
 * Turns a list index into that product's key; an out-of-range index throws.
 */
package com.solnetix.app.ui.screen

import com.solnetix.app.data.model.Product

internal class ItemKey(
    private val key: (Product) -> Any,
    private val items: List<Product>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
