/*
 * Requests more products when the grid's last visible item comes within four of the end.
 */
package com.solnetix.app.ui.shop

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val shopViewModel: ShopViewModel
) : FlowCollector<LazyGridLayoutInfo> {
    override suspend fun emit(info: LazyGridLayoutInfo) {
        val total = info.totalItemsCount
        val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: 0
        // With 20 items, index 16 or beyond triggers loading; a total of 0 is skipped.
        if (total > 0 && lastVisible >= total - 4) {
            shopViewModel.loadMoreProducts()
        }
    }
}
