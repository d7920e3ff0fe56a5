/*
 * Turns a key function that takes a color into one that takes an index, by looking up the color at
 * that index in items.
 */
package com.solnetix.app.ui.screen

import com.solnetix.app.data.model.ProductColor

internal class ItemKeyAt(private val key: (ProductColor)->Any, private val items: List<ProductColor>) : (Int) -> Any {
        override fun invoke(index: Int): Any {
            return key(items[index])
        }
    }
