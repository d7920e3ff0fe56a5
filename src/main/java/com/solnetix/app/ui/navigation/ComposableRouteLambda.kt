/*
 * Wraps the nav host's inputs in an object that can be called as a (Composer, Int) -> Unit
 * function. Each call hands the stored controller, eight view models and changedFlags, plus the
 * supplied composer and changed value, to recomposeAppNavHost.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.navigation.NavController

import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.category.CategoryViewModel
import com.solnetix.app.ui.checkout.CheckoutViewModel
import com.solnetix.app.ui.notifications.NotificationsViewModel
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel
import com.solnetix.app.viewmodel.HomeViewModel

// Runs the app's nav host again with the captured controller, view models and flags.
class ComposableRouteLambda(
    val navController: NavController,
    val homeViewModel: HomeViewModel,
    val shopViewModel: ShopViewModel,
    val cartViewModel: CartViewModel,
    val authViewModel: AuthViewModel,
    val wishlistViewModel: WishlistViewModel,
    val checkoutViewModel: CheckoutViewModel,
    val categoryViewModel: CategoryViewModel,
    val notificationsViewModel: NotificationsViewModel,
    val changedFlags: Int
) : (Composer, Int) -> Unit {

    /**
     * changedFlags is fixed when this object is built, while changed comes from each call, so the
     * callee receives both separately.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The argument order here must match recomposeAppNavHost's parameters, with composer and
        // changed last.
        recomposeAppNavHost(
            navController,
            homeViewModel,
            shopViewModel,
            cartViewModel,
            authViewModel,
            wishlistViewModel,
            checkoutViewModel,
            categoryViewModel,
            notificationsViewModel,
            changedFlags,
            composer,
            changed
        )
    }
}
