/*
 * Bridges each NavHost destination to its route piece: every helper is an AnimatedContentScope
 * extension that builds the piece from the navigation controller and view models it is given, then
 * invokes it with the current animation scope and the destination's back stack entry. The view
 * models come from the caller rather than from the entry, so one instance, such as the
 * WishlistViewModel handed to the home, shop, brand, category and product helpers, is shared
 * across those destinations. entry() reads the back stack entry from composition locals, so each
 * helper that uses it must run inside a destination's content.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.category.CategoryViewModel
import com.solnetix.app.ui.checkout.CheckoutViewModel
import com.solnetix.app.ui.notifications.NotificationsViewModel
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel
import com.solnetix.app.viewmodel.HomeViewModel

// Route helpers called from the NavHost's composable() contents; each hands the destination to its
// route piece. NavHost provides the destination's back stack entry as the view model store owner.
@Composable
private fun entry() = LocalViewModelStoreOwner.current as NavBackStackEntry

/**
 * Builds the piece and calls it in one expression; the piece's invoke takes the scope first and
 * the back stack entry second, the order every helper below follows.
 */
@Composable
internal fun AnimatedContentScope.homeScreen(navController: NavController, wishlistViewModel: WishlistViewModel, viewModel: HomeViewModel) =
    HomeRouteContent(navController, wishlistViewModel, viewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.shopScreen(navController: NavController, wishlistViewModel: WishlistViewModel, viewModel: ShopViewModel) =
    ShopNavRoute(navController, wishlistViewModel, viewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.brandScreen(navController: NavController, wishlistViewModel: WishlistViewModel, shopViewModel: ShopViewModel) =
    ShopByBrandContent(navController, wishlistViewModel, shopViewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.categoryProductsScreen(navController: NavController, wishlistViewModel: WishlistViewModel, shopViewModel: ShopViewModel) =
    ShopByCategoryContent(navController, wishlistViewModel, shopViewModel)(this, entry())

/**
 * Here the category view model comes before the wishlist one, while the shop-based helpers above
 * put the wishlist view model first.
 */
@Composable
internal fun AnimatedContentScope.categoryScreen(navController: NavController, categoryViewModel: CategoryViewModel, wishlistViewModel: WishlistViewModel) =
    CategoryContent(navController, categoryViewModel, wishlistViewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.productScreen(navController: NavController, cartViewModel: CartViewModel, wishlistViewModel: WishlistViewModel) =
    ProductDetailContent(navController, cartViewModel, wishlistViewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.cartScreen(navController: NavController, viewModel: CartViewModel) =
    CartRouteContent(navController, viewModel)(this, entry())

/**
 * The helper takes the cart view model before the auth view model but passes them to
 * CheckoutRouteContent the other way round; callers follow the helper's order, and the piece's
 * order is set by its own constructor.
 */
@Composable
internal fun AnimatedContentScope.checkoutScreen(navController: NavController, cartViewModel: CartViewModel, authViewModel: AuthViewModel, viewModel: CheckoutViewModel) =
    CheckoutRouteContent(navController, authViewModel, cartViewModel, viewModel)(this, entry())

/**
 * PaymentRouteContent receives the navigation controller last, unlike the other pieces, and takes
 * the same CheckoutViewModel type as the checkout helper, so a caller can hand one instance to
 * both screens.
 */
@Composable
internal fun AnimatedContentScope.paymentCheckoutScreen(navController: NavController, cartViewModel: CartViewModel, authViewModel: AuthViewModel, viewModel: CheckoutViewModel) =
    PaymentRouteContent(authViewModel, cartViewModel, viewModel, navController)(this, entry())

@Composable
internal fun AnimatedContentScope.orderSuccessScreen(navController: NavController) =
    OrderSuccessRouteContent(navController)(this, entry())

@Composable
internal fun AnimatedContentScope.accountScreen(navController: NavController, viewModel: AuthViewModel) =
    AccountRouteContent(navController, viewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.loginScreen(navController: NavController, authViewModel: AuthViewModel) =
    LoginNavRoute(navController, authViewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.registerScreen(navController: NavController, authViewModel: AuthViewModel) =
    RegisterNavRoute(navController, authViewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.myOrdersScreen(navController: NavController) =
    MyOrdersNavRoute(navController)(this, entry())

@Composable
internal fun AnimatedContentScope.orderDetailScreen(navController: NavController) =
    OrderDetailNavRoute(navController)(this, entry())

/**
 * Takes the auth view model before the navigation controller, the reverse of the login and
 * register helpers.
 */
@Composable
internal fun AnimatedContentScope.profileScreen(authViewModel: AuthViewModel, navController: NavController) =
    ProfileNavRoute(authViewModel, navController)(this, entry())

@Composable
internal fun AnimatedContentScope.addressesScreen(navController: NavController) =
    AddressNavRoute(navController)(this, entry())

@Composable
internal fun AnimatedContentScope.aboutScreen(navController: NavController) =
    AboutNavRoute(navController)(this, entry())

@Composable
internal fun AnimatedContentScope.supportScreen(navController: NavController) =
    SupportNavRoute(navController)(this, entry())

@Composable
internal fun AnimatedContentScope.wishlistScreen(navController: NavController, viewModel: WishlistViewModel) =
    WishlistNavRoute(navController, viewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.notificationsScreen(navController: NavController, viewModel: NotificationsViewModel) =
    NotificationsNavRoute(navController, viewModel)(this, entry())

/**
 * Scoped to RowScope and called with only that scope, so it reads no back stack entry and does not
 * depend on being inside a destination; cartItemCount is passed to the piece as given.
 */
@Composable
internal fun RowScope.cartCountLabel(cartItemCount: Int) = CartCountBadgeContent(cartItemCount)(this)
