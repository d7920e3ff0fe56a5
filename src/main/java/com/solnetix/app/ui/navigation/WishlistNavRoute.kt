/*
 * Connects the wishlist screen to the navigation graph. Every invocation hands the screen the
 * controller and view model stored at construction.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.wishlist.WishlistScreen
import com.solnetix.app.ui.wishlist.WishlistViewModel

/**
 * Wishlist.
 *
 * The screen receives the shared [WishlistViewModel] instance from the nav host.
 */
class WishlistNavRoute(
    private val navController: NavController,
    private val wishlistViewModel: WishlistViewModel,
) {
    /**
     * The scope and backStackEntry parameters only fit the destination signature shared by the
     * other routes, and the body does not read them.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        WishlistScreen(
            navController = navController,
            wishlistViewModel = wishlistViewModel,
        )
    }
}
