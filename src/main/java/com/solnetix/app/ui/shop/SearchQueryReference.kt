package com.solnetix.app.ui.shop

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ShopViewModel.onSearchQuery
internal class SearchQueryReference(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    ShopViewModel::class.java,
    "onSearchQuery",
    "onSearchQuery(Ljava/lang/String;)V",
    0
), (String) -> Unit {
    /**
     * Casts the receiver, so a non-ShopViewModel receiver throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (this.receiver as ShopViewModel).onSearchQuery(p0)
    }
}
