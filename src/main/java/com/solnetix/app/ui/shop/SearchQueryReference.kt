/*
 * Forwards each search query string to the shop view model as a plain function value.
 */
package com.solnetix.app.ui.shop

// Bound reference to ShopViewModel.onSearchQuery
internal class SearchQueryReference(private val shopViewModel: ShopViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        shopViewModel.onSearchQuery(query)
    }
}
