/*
 * Wraps the app's navigation graph setup in an object that can be called wherever a
 * (NavGraphBuilder) -> Unit function is expected. Each call forwards the stored controller and
 * eight view models, plus the supplied builder, to buildAppNavGraph.
 */
package com.solnetix.app.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder

import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.category.CategoryViewModel
import com.solnetix.app.ui.checkout.CheckoutViewModel
import com.solnetix.app.ui.notifications.NotificationsViewModel
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel
import com.solnetix.app.viewmodel.HomeViewModel

// Builds the NavHost graph with the shared controller and view models.
class NavGraphBuilderLambda(
    val navController: NavController,
    val wishlistViewModel: WishlistViewModel,
    val homeViewModel: HomeViewModel,
    val shopViewModel: ShopViewModel,
    val categoryViewModel: CategoryViewModel,
    val cartViewModel: CartViewModel,
    val authViewModel: AuthViewModel,
    val checkoutViewModel: CheckoutViewModel,
    val notificationsViewModel: NotificationsViewModel
) : (NavGraphBuilder) -> Unit {

    /**
     * Holds nothing besides its constructor values, so every call passes the same controller and
     * view model instances.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // The builder goes last, and the view model order differs from ComposableRouteLambda's,
        // with wishlist second here.
        buildAppNavGraph(
            navController,
            wishlistViewModel,
            homeViewModel,
            shopViewModel,
            categoryViewModel,
            cartViewModel,
            authViewModel,
            checkoutViewModel,
            notificationsViewModel,
            navGraphBuilder
        )
    }
}
