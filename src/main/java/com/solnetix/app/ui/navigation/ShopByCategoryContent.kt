/*
 * Shows the shop screen filtered by category: invoke reads the categoryId and type path arguments
 * that Routes.shopByCategory encodes and passes them as the initial category and its type to
 * ShopScreen, with the controller and view models fixed at construction.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solnetix.app.ui.shop.ShopScreen
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel

/** Content of the shop-by-category destination; the type defaults to "main" when absent. */
internal class ShopByCategoryContent(
    private val navController: NavController,
    private val wishlistViewModel: WishlistViewModel,
    private val shopViewModel: ShopViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val categoryId = backStackEntry.arguments?.getString("categoryId") ?: ""
        // Unlike the category id, a missing type gets a non-empty default; both keys must match
        // the placeholders in Routes.SHOP_BY_CATEGORY.
        val type = backStackEntry.arguments?.getString("type") ?: "main"
        // Only the category parameters are given, so the initial brand stays at ShopScreen's
        // default.
        ShopScreen(navController, wishlistViewModel, shopViewModel, initialCategoryId = categoryId, initialCategoryType = type)
    }
}
