/*
 * Renders the shop screen as a navigation destination, passing it the controller plus shared
 * wishlist and shop view models.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.shop.ShopScreen
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel

/**
 * The two view models are public properties, so holders of the route can reach them. The
 * controller stays private.
 */
class ShopNavRoute(
    private val navController: NavController,
    val wishlistViewModel: WishlistViewModel,
    val shopViewModel: ShopViewModel
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ShopScreen(navController, wishlistViewModel, shopViewModel)
    }
}
