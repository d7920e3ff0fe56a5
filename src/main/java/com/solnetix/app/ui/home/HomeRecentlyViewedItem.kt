/*
 * Shows recently viewed products inside a lazy list item and opens a product's detail route when
 * one is picked.
 */
package com.solnetix.app.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.ui.navigation.Routes

internal class HomeRecentlyViewedItem(
    private val navController: NavController,
    private val recentlyViewed: State<List<RecentProduct>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading value here makes this composable recompose when the list changes.
        val viewed = recentlyViewed.value
        // The same lambda is kept across recompositions until navController changes.
        val stableOnPick = remember(navController) { { id: String ->
            navController.navigate(Routes.productDetail(id))
        } }
        HomeRecentlyViewed(recentProducts = viewed, onProductClick = stableOnPick)
    }
}
