package com.solnetix.app.ui.screen

import com.solnetix.app.data.model.ProductSku
import com.solnetix.app.ui.viewmodel.ProductDetailViewModel

/** Click action that selects the given SKU. */
internal fun skuSelectAction(viewModel: ProductDetailViewModel, sku: ProductSku): () -> Unit =
    { viewModel.onSkuSelected(sku) }
