/*
 * Shows the cart screen for its route with the held navigation controller and cart view model.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.cart.CartScreen
import com.solnetix.app.ui.cart.CartViewModel

// Content of the cart route.
internal class CartRouteContent(
    val navController: NavController,
    val cartViewModel: CartViewModel
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Only the held objects reach the screen; the animation scope and back-stack entry are not
        // passed on.
        CartScreen(navController, cartViewModel)
    }
}
