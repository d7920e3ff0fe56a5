/*
 * Wraps the colour panel in one lazy-list item on a card-coloured surface, passing the selection
 * as State so the panel reads it itself.
 */
package com.solnetix.app.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.State

import com.solnetix.app.data.model.ProductColor
import com.solnetix.app.data.model.ProductDetail
import com.solnetix.app.ui.viewmodel.ProductDetailViewModel

/** Adds the colour panel as a card-coloured list item. */
internal fun LazyListScope.productDetailCardItem(
    detail: ProductDetail,
    selectedColor: State<ProductColor?>,
    viewModel: ProductDetailViewModel,
) {
    // One item holds the whole panel, so its tiles scroll sideways in their own row.
    item {
        Surface(color = CardBgClr) {
            ProductDetailColourPanel(detail, selectedColor, viewModel)
        }
    }
}
