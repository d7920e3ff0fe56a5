/*
 * Turns a content-type function that takes a color into one that takes an index, by reading the
 * color at that index from items.
 */
package com.solnetix.app.ui.screen

import com.solnetix.app.data.model.ProductColor

internal class ContentTypeAt(private val contentType: (ProductColor?)->Any?, private val items: List<ProductColor>) : (Int) -> Any? {
        override fun invoke(index: Int): Any? {
            return contentType(items[index])
        }
    }
