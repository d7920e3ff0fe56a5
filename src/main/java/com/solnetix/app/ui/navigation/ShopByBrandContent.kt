/*
 * Shows the shop screen pre-filtered by brand: invoke reads the brandId path argument from the
 * back-stack entry and hands it as the initial brand to ShopScreen, along with the controller and
 * view models captured at construction.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solnetix.app.ui.shop.ShopScreen
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel

/** Content of the shop-by-brand destination; a missing brand id falls back to an empty string. */
internal class ShopByBrandContent(
    private val navController: NavController,
    private val wishlistViewModel: WishlistViewModel,
    private val shopViewModel: ShopViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The safe call and elvis send both a missing argument bundle and a missing key to the
        // fallback; the key must match the placeholder in Routes.SHOP_BY_BRAND.
        val brandId = backStackEntry.arguments?.getString("brandId") ?: ""
        ShopScreen(navController, wishlistViewModel, shopViewModel, initialBrandId = brandId)
    }
}
