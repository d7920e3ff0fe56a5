/*
 * Shows the checkout screen for its route, passing it the held navigation controller and the auth,
 * cart and checkout view models.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.checkout.CheckoutScreen
import com.solnetix.app.ui.checkout.CheckoutViewModel

// Content of the checkout route.
internal class CheckoutRouteContent(
    val navController: NavController,
    val authViewModel: AuthViewModel,
    val cartViewModel: CartViewModel,
    val checkoutViewModel: CheckoutViewModel
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Arguments go by position in the order controller, auth, cart, checkout; the animation
        // scope and back-stack entry are not passed on.
        CheckoutScreen(navController, authViewModel, cartViewModel, checkoutViewModel)
    }
}
