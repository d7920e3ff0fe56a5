package com.solnetix.app.ui.shop

// Bound reference to ShopViewModel.onSearchQuery
internal class SearchQueryReference(private val receiver: Any?) : (String) -> Unit {
    /**
     * Casts the receiver, so a non-ShopViewModel receiver throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (this.receiver as ShopViewModel).onSearchQuery(p0)
    }
}
