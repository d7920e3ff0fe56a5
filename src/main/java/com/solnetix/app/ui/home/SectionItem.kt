package com.solnetix.app.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnetix.app.data.model.HomeSection
import com.solnetix.app.ui.components.home.HomeProductSection
import com.solnetix.app.ui.components.home.HomeSectionUI
import com.solnetix.app.ui.wishlist.WishlistViewModel

/**
 * Both layouts get the same click callbacks and wishlist view model, so only layout decides which
 * composable renders.
 */
internal class SectionItem(
    private val items: List<HomeSection>,
    private val onProductClick: (String) -> Unit,
    private val onViewAllClick: () -> Unit,
    private val wishlistViewModel: WishlistViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The layout match below is exact and case-sensitive, so "Grid" gets the generic UI.
        val section = items[index]
        // "grid" sections use the product grid; all other layouts use the generic section UI
        when (section.layout) {
            "grid" -> HomeProductSection(
                section = section,
                onProductClick = onProductClick,
                onViewAll = onViewAllClick,
                wishlistViewModel = wishlistViewModel
            )
            else -> HomeSectionUI(
                section = section,
                onProductClick = onProductClick,
                onViewAllClick = onViewAllClick,
                wishlistViewModel = wishlistViewModel
            )
        }
    }
}
