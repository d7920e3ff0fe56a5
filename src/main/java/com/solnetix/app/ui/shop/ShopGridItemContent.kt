/*
 * Renders one lazy grid cell by index: the product at that index becomes a ShopProductCard, marked
 * as wishlisted when its id is in the wishlistedIds state, whose wishlist action toggles that id
 * and whose tap opens its detail route.
 */
package com.solnetix.app.ui.shop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.ui.navigation.Routes
import com.solnetix.app.ui.wishlist.WishlistViewModel

// Item content for the product grid.
private class ShopGridItemContent(
    private val items: List<ShopProduct>,
    private val wishlistViewModel: WishlistViewModel,
    private val navController: NavController,
    private val wishlistedIds: State<Set<String>>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val product = items[index]
        // Reading wishlistedIds.value during composition makes this cell recompose when the set
        // changes.
        val isWished = product.id in wishlistedIds.value
        ShopProductCard(
            product = product,
            isWishlisted = isWished,
            onWishlist = { wishlistViewModel.toggle(product.id) },
            onClick = { navController.navigate(Routes.productDetail(product.id)) }
        )
    }
}
