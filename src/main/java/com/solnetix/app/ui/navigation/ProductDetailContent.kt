/*
 * Bridges the product detail route to its screen: on each composition invoke pulls the productId
 * path argument out of the back-stack entry and passes it on together with the controller and the
 * cart and wishlist view models held since construction.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.screen.ProductDetailScreen
import com.solnetix.app.ui.wishlist.WishlistViewModel

/** Content of the product detail destination; the product id may be null. */
internal class ProductDetailContent(
    private val navController: NavController,
    private val cartViewModel: CartViewModel,
    private val wishlistViewModel: WishlistViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ProductDetailScreen(
            productId = backStackEntry.arguments?.getString("productId"),
            navController = navController,
            cartViewModel = cartViewModel,
            wishlistViewModel = wishlistViewModel
        )
    }
}
