/*
 * Shows the home screen for its route with the held navigation controller, wishlist view model and
 * home view model.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.home.HomeScreen
import com.solnetix.app.ui.wishlist.WishlistViewModel
import com.solnetix.app.viewmodel.HomeViewModel

// Content of the home route.
internal class HomeRouteContent(
    val navController: NavController,
    val wishlistViewModel: WishlistViewModel,
    val homeViewModel: HomeViewModel
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Arguments go in the order controller, wishlist, home; the animation scope and back-stack
        // entry are not passed on.
        HomeScreen(navController, wishlistViewModel, homeViewModel)
    }
}
