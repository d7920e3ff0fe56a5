/*
 * Classifies stock counts for display.
 */
package com.solnetix.app.utils

object StockUtils {

    fun getStockLabel(stock: Int): String = when {
        stock <= 0 -> "Out of Stock"
        stock <= 5 -> "Only $stock left!"
        else -> "In Stock"
    }

    /**
     * Zero or negative stock is not low, which matches the label thresholds.
     */
    fun isLowStock(stock: Int): Boolean = stock in 1..5

    fun isInStock(stock: Int): Boolean = stock > 0
}
