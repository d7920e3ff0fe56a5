/*
 * Lists the product sort choices, each with its display label.
 */
package com.solnetix.app.ui.shop

enum class SortOption(val label: String) {
    DEFAULT("Default"), PRICE_LOW("Price: Low → High"), PRICE_HIGH("Price: High → Low"), NEWEST("Newest First")
}
