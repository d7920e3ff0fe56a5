package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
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

@Composable
internal fun AnimatedContentScope.categoryScreen(navController: NavController, categoryViewModel: CategoryViewModel, wishlistViewModel: WishlistViewModel) =
    CategoryContent(navController, categoryViewModel, wishlistViewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.productScreen(navController: NavController, cartViewModel: CartViewModel, wishlistViewModel: WishlistViewModel) =
    ProductDetailContent(navController, cartViewModel, wishlistViewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.cartScreen(navController: NavController, viewModel: CartViewModel) =
    CartRouteContent(navController, viewModel)(this, entry())

@Composable
internal fun AnimatedContentScope.checkoutScreen(navController: NavController, cartViewModel: CartViewModel, authViewModel: AuthViewModel, viewModel: CheckoutViewModel) =
    CheckoutRouteContent(navController, authViewModel, cartViewModel, viewModel)(this, entry())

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

@Composable
internal fun RowScope.cartCountLabel(cartItemCount: Int) = CartCountBadgeContent(cartItemCount)(this)

/** The NavHost graph of AppNavHost, as a builder body (see NavGraphBuilderLambda). */
fun buildAppNavGraph(
    navController: NavController,
    wishlistViewModel: WishlistViewModel,
    homeViewModel: HomeViewModel,
    shopViewModel: ShopViewModel,
    categoryViewModel: CategoryViewModel,
    cartViewModel: CartViewModel,
    authViewModel: AuthViewModel,
    checkoutViewModel: CheckoutViewModel,
    notificationsViewModel: NotificationsViewModel,
    builder: NavGraphBuilder
) = with(builder) {
    composable(Routes.HOME) { homeScreen(navController, wishlistViewModel, homeViewModel) }
    composable(Routes.SHOP) { shopScreen(navController, wishlistViewModel, shopViewModel) }
    composable(Routes.SHOP_BY_BRAND, listOf(navArgument("brandId") { type = NavType.StringType })) {
        brandScreen(navController, wishlistViewModel, shopViewModel)
    }
    composable(
        Routes.SHOP_BY_CATEGORY,
        listOf(navArgument("categoryId") { type = NavType.StringType }, navArgument("type") { type = NavType.StringType })
    ) { categoryProductsScreen(navController, wishlistViewModel, shopViewModel) }
    composable(Routes.CATEGORY) { categoryScreen(navController, categoryViewModel, wishlistViewModel) }
    composable(Routes.PRODUCT_DETAIL) { productScreen(navController, cartViewModel, wishlistViewModel) }
    composable(Routes.CART) { cartScreen(navController, cartViewModel) }
    composable(Routes.CHECKOUT) { checkoutScreen(navController, cartViewModel, authViewModel, checkoutViewModel) }
    composable(Routes.PAYMENT_CHECKOUT) { paymentCheckoutScreen(navController, cartViewModel, authViewModel, checkoutViewModel) }
    composable(
        "${Routes.ORDER_SUCCESS}?orderId={orderId}",
        listOf(navArgument("orderId") { type = NavType.StringType; defaultValue = "" })
    ) { orderSuccessScreen(navController) }
    composable(Routes.ACCOUNT) { accountScreen(navController, authViewModel) }
    composable(Routes.LOGIN) { loginScreen(navController, authViewModel) }
    composable(Routes.REGISTER) { registerScreen(navController, authViewModel) }
    composable(Routes.MY_ORDERS) { myOrdersScreen(navController) }
    composable(Routes.ORDER_DETAIL) { orderDetailScreen(navController) }
    composable(Routes.PROFILE) { profileScreen(authViewModel, navController) }
    composable(Routes.ADDRESSES) { addressesScreen(navController) }
    composable(Routes.ABOUT) { aboutScreen(navController) }
    composable(Routes.SUPPORT) { supportScreen(navController) }
    composable(Routes.WISHLIST) { wishlistScreen(navController, wishlistViewModel) }
    composable(Routes.NOTIFICATIONS) { notificationsScreen(navController, notificationsViewModel) }
}
