/*
 * Binds a recent product to a click callback so that invoking it passes that product's id.
 */
package com.solnetix.app.ui.cart

import com.solnetix.app.data.local.RecentProduct

internal class ProductClickHandler(
    private val onProductClick: (String) -> Unit,
    private val product: RecentProduct
) : () -> Unit {
    override fun invoke() {
        onProductClick(product.id)
    }
}
