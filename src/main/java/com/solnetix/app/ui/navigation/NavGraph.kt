package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.category.CategoryViewModel
import com.solnetix.app.ui.checkout.CheckoutViewModel
import com.solnetix.app.ui.notifications.NotificationsViewModel
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel
import com.solnetix.app.viewmodel.HomeViewModel

// ─── Design tokens ─────────────────────────────────────────────────────────────
private val NavBarBg      = Color(0xFFFFFFFF)    // White navbar
/**
 * Active icon and label share this amber, so changing it recolours both.
 */
private val ActiveYellow  = Color(0xFFD97706)    // Amber — active icon + label
private val ActiveBg      = Color(0xFFFFF3CD)    // Light yellow pill background
private val InactiveColor = Color(0xFFAAAAAA)    // Neutral grey

// ─── Nav graph root ───────────────────────────────────────────────────────────

/**
 * Root navigation composable for AppNavGraph.
 *
 * NavGraph owns the NavController. All ViewModels are created here via
 * viewModel() — they are scoped to the nearest ViewModelStoreOwner
 * so they survive recompositions and share state across screens.
 *
 * Child composables receive ViewModels as parameters.
 *
 * ── Tab switch behaviour ────────────────────────────────────────────────────
 * Uses popUpTo("home") to always return to the Home back stack when switching
 * tabs. This keeps the back stack clean — no deep chains accumulate.
 *
 * ── State preservation ──────────────────────────────────────────────────────
 * Because ViewModels are created above the NavHost, their state is preserved
 * when switching tabs.
 */

// ─── Root composable — public entry point ────────────────────────────────────

@Composable
fun AppNavGraph(
    // null falls back to a viewModel() instance
    homeViewModel: HomeViewModel? = null
) {
    val navController = rememberNavController()

    // All ViewModels created above the NavHost so they survive tab switches
    val resolvedHomeViewModel = homeViewModel ?: viewModel<HomeViewModel>()
    // viewModel() here resolves against the owner above the NavHost, not a back-stack entry. Every
    // route below receives the same instance, and popping a screen does not clear it.
    val shopViewModel: ShopViewModel          = viewModel()
    val cartViewModel: CartViewModel          = viewModel()
    val authViewModel: AuthViewModel          = viewModel()
    val wishlistViewModel: WishlistViewModel  = viewModel()
    val checkoutViewModel: CheckoutViewModel  = viewModel()
    val categoryViewModel: CategoryViewModel  = viewModel()
    val notificationsViewModel: NotificationsViewModel = viewModel()

    // Cart item count — observed here for the bottom-bar badge.
    val cartItems by cartViewModel.items.collectAsState()
    // The badge counts units, not lines. Lines with quantities 2 and 3 show 5. An empty cart gives
    // 0, and no badge is drawn.
    val cartItemCount = cartItems.sumOf { it.quantity }

    // ── Data pre-loading — runs once when AppNavGraph enters composition ────
    LaunchedEffect(Unit) {
        resolvedHomeViewModel.loadHomeData()
        shopViewModel.loadProducts()
        categoryViewModel.load()
        cartViewModel.loadCart()
    }

    // The bar sits in bottomBar, so its height arrives as innerPadding and stays out of the
    // content area.
    Scaffold(
        bottomBar = {
            SolnetixBottomNavBar(
                navController    = navController,
                cartItemCount    = cartItemCount,
                onShopTabClick   = { shopViewModel.resetToAll() }
            )
        },
        floatingActionButton = {},
        containerColor = Color.Transparent
    ) { innerPadding ->
        // Bottom padding keeps content above the nav bar.
        // Only the bottom inset is applied here.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = innerPadding.calculateBottomPadding())
        ) {
            // Only the bottom inset reaches the NavHost. Top and side insets are left for each
            // screen to handle.
            AppNavHost(
                navController          = navController,
                homeViewModel          = resolvedHomeViewModel,
                shopViewModel          = shopViewModel,
                cartViewModel          = cartViewModel,
                authViewModel          = authViewModel,
                wishlistViewModel      = wishlistViewModel,
                checkoutViewModel      = checkoutViewModel,
                categoryViewModel      = categoryViewModel,
                notificationsViewModel = notificationsViewModel
            )
        }
    }
}

// ─── NavHost — private, owns only the routing logic ──────────────────────────

/**
 * NavHost lives in its own composable for clear separation of concerns:
 * - AppNavGraph  → creates NavController + ViewModels + Scaffold
 * - AppNavHost   → only defines routes and wires them to screens
 */
@Composable
private fun AppNavHost(
    navController: NavController,
    homeViewModel: HomeViewModel,
    shopViewModel: ShopViewModel,
    cartViewModel: CartViewModel,
    authViewModel: AuthViewModel,
    wishlistViewModel: WishlistViewModel,
    checkoutViewModel: CheckoutViewModel,
    categoryViewModel: CategoryViewModel,
    notificationsViewModel: NotificationsViewModel
) {
    // The cast holds for AppNavGraph, which passes the controller from rememberNavController().
    // Any other caller must also pass a NavHostController, or this line throws ClassCastException.
    NavHost(
        navController = navController as NavHostController,
        startDestination = "home",
        // Remembered, so that a recomposition keeps the graph (a new builder would make a new one).
        builder = remember(navController) {
            NavGraphBuilderLambda(navController, wishlistViewModel, homeViewModel, shopViewModel,
                categoryViewModel, cartViewModel, authViewModel, checkoutViewModel, notificationsViewModel)
        }
    )
}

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
) {
    with(builder) {
        composable("home") {
            homeScreen(
                navController     = navController,
                wishlistViewModel = wishlistViewModel,
                viewModel         = homeViewModel
            )
        }

        composable("shop") {
            shopScreen(
                navController     = navController,
                wishlistViewModel = wishlistViewModel,
                viewModel         = shopViewModel
            )
        }

        composable(
            route = "shop/brand/{brandId}",
            arguments = listOf(navArgument("brandId") { type = NavType.StringType })
        ) {
            brandScreen(
                navController     = navController,
                wishlistViewModel = wishlistViewModel,
                shopViewModel     = shopViewModel
            )
        }

        // Both segments are required path parts. A link to this route must supply a categoryId and
        // a type.
        composable(
            route = "shop/category/{categoryId}/{type}",
            arguments = listOf(
                navArgument("categoryId")   { type = NavType.StringType },
                navArgument("type") { type = NavType.StringType }
            )
        ) {
            categoryProductsScreen(
                navController     = navController,
                wishlistViewModel = wishlistViewModel,
                shopViewModel     = shopViewModel
            )
        }

        composable("category") {
            categoryScreen(
                navController     = navController,
                categoryViewModel = categoryViewModel,
                wishlistViewModel = wishlistViewModel
            )
        }

        // An argument without a navArgument entry is parsed as a String.
        composable("product/{productId}") {
            productScreen(
                navController     = navController,
                cartViewModel     = cartViewModel,
                wishlistViewModel = wishlistViewModel
            )
        }

        composable("cart") {
            cartScreen(
                navController = navController,
                viewModel     = cartViewModel
            )
        }

        composable("checkout") {
            checkoutScreen(
                navController = navController,
                cartViewModel = cartViewModel,
                authViewModel = authViewModel,
                viewModel = checkoutViewModel,
            )
        }

                        // Shares cartViewModel and checkoutViewModel with "checkout", so what was
                        // entered there is still present on this screen.
                        composable("payment_checkout") {
                                paymentCheckoutScreen(
                                        navController = navController,
                                        cartViewModel = cartViewModel,
                                        authViewModel = authViewModel,
                                        viewModel = checkoutViewModel,
                                )
                        }

        composable(
            route = "order_success?orderId={orderId}",
            arguments = listOf(
                navArgument("orderId") {
                    type = NavType.StringType
                    // The empty default makes the query optional. Plain "order_success" resolves,
                    // and the screen then gets "" as orderId.
                    defaultValue = ""
                }
            )
        ) {
            orderSuccessScreen(navController = navController)
        }

        // ── Account routes ──────────────────────────────────────────────────
        composable("account") {
            accountScreen(
                navController = navController,
                viewModel     = authViewModel
            )
        }

        composable("login") {
            loginScreen(
                navController = navController,
                authViewModel = authViewModel
            )
        }

        composable("register") {
            registerScreen(
                navController = navController,
                authViewModel = authViewModel
            )
        }

        // ── Account sub-screen routes ──────────────────────────────────────

        composable("my_orders") {
            myOrdersScreen(
                navController = navController
            )
        }

        // orderId is a required path segment with no declared type, so it is read as a String.
        composable("order_detail/{orderId}") {
            orderDetailScreen(
                navController = navController
            )
        }

        composable("profile") {
            profileScreen(
                authViewModel = authViewModel,
                navController  = navController
            )
        }

        composable("addresses") {
            addressesScreen(
                navController = navController
            )
        }

        composable("about") {
            aboutScreen(
                navController = navController
            )
        }

        composable("support") {
            supportScreen(
                navController = navController
            )
        }

        // ── Standalone screens ──────────────────────────────────────────────
        // Wishlist shares wishlistViewModel so likes stay in sync with Home.

        composable("wishlist") {
            // The wishlist instance here is the same one passed to home, shop, brand, category and
            // product screens.
            wishlistScreen(
                navController = navController,
                viewModel     = wishlistViewModel
            )
        }

        composable("notifications") {
            notificationsScreen(
                navController = navController,
                viewModel     = notificationsViewModel
            )
        }
    }
}

// ─── Bottom Navigation Bar ────────────────────────────────────────────────────

/**
 * Solnetix brand bottom navigation bar — shape-transform.
 *
 * Active state:   filled/solid icon + pill background + semi-bold label
 * Inactive state: outlined icon + no background + normal label
 *
 * @param cartItemCount  Total quantity of items in the cart; shown as a red count
 *                       badge on tabs with showBadge whenever it is above zero.
 */
/**
 * Solnetix bottom nav bar visibility:
 *
 * 1. Route change  — every navigation wakes the bar again
 *    (LaunchedEffect keyed on [currentRoute] → re-triggers on every navigate call).
 *
 * 2. Scroll hide / show  — driven by NavBarScrollState.isVisible.
 *    AnimatedVisibility(slide + fade) drives the actual animated visibility.
 *
 * The bar is never shown on BottomNavItem.hiddenRoutes.
 */
@Composable
fun SolnetixBottomNavBar(
    navController: NavController,
    cartItemCount: Int = 0,
    onShopTabClick: () -> Unit = {}
) {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This is the route pattern, such as "product/{productId}", not the filled-in path. Entries in
    // hiddenRoutes must use the same form.
    val currentRoute      = navBackStackEntry?.destination?.route
    val isNavVisible      = NavBarScrollState.isVisible

    // Wake nav bar when navigating to a new screen.
    // LaunchedEffect(currentRoute) re-fires every time the destination changes.
    LaunchedEffect(currentRoute) {
        // A bar hidden by scrolling on one screen reappears on the next.
        NavBarScrollState.onScrollUp()
    }

    // The bar is shown only when both checks pass. Scrolling back up never reveals it on a hidden
    // route.
    val shouldShow = currentRoute !in BottomNavItem.hiddenRoutes && isNavVisible.value

    AnimatedVisibility(
        visible = shouldShow,
        enter   = slideInVertically(
            animationSpec  = tween(durationMillis = 220, easing = FastOutSlowInEasing),
            initialOffsetY = { it }
        ) + fadeIn(animationSpec = tween(durationMillis = 220)),
        exit    = slideOutVertically(
            animationSpec  = tween(durationMillis = 180, easing = FastOutSlowInEasing),
            targetOffsetY  = { it }
        ) + fadeOut(animationSpec = tween(durationMillis = 180))
    ) {
        // Outer wrapper — padding lives here.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            // All visual effects (shadow, clip, background) on a single Box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation    = 12.dp,
                        shape        = RoundedCornerShape(20.dp),
                        ambientColor = Color.Black.copy(alpha = 0.10f),
                        spotColor    = Color.Black.copy(alpha = 0.10f)
                    )
                    .clip(RoundedCornerShape(20.dp))
                    .background(NavBarBg)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The order of BottomNavItem.items is the left-to-right order of the tabs.
                    BottomNavItem.items.forEach { item ->
                        val isSelected =
                            navBackStackEntry?.destination?.hierarchy?.any {
                                // Matching compares whole route strings, including placeholders,
                                // against the destination and its parent graphs. A sub-route such
                                // as "shop/brand/{brandId}" therefore does not highlight the Shop
                                // tab.
                                it.route == item.route
                            } == true

                        BottomNavTab(
                            item        = item,
                            isSelected  = isSelected,
                            cartItemCount = cartItemCount,
                            onClick     = {
                                val isShopTab = item.route == "shop"
                                if (isShopTab) {
                                    // This is true on every Shop tap, whether or not Shop is
                                    // already selected, so Shop always opens after resetToAll().
                                    onShopTabClick()
                                }
                                navController.navigate(item.route) {
                                    // "home" is the start destination, so it stays at the bottom
                                    // of the stack. Every tab switch pops back to it before
                                    // pushing the tab, so the stack never grows beyond home plus
                                    // one tab. With saveState and restoreState false, a tab always
                                    // reopens at its root screen rather than at a sub-screen left
                                    // earlier. Screen data survives only because the ViewModels
                                    // live above the NavHost.
                                    popUpTo("home") {
                                        saveState = false
                                    }
                                    // Tapping the tab that is already on top reuses that entry
                                    // instead of stacking a second copy. Tapping Home pops back to
                                    // the existing home entry.
                                    launchSingleTop = true
                                    restoreState    = false
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun BottomNavTab(
    item: BottomNavItem,
    isSelected: Boolean,
    cartItemCount: Int,
    onClick: () -> Unit
) {
    val iconTint  = if (isSelected) ActiveYellow  else InactiveColor
    val textColor = if (isSelected) ActiveYellow  else InactiveColor

    // With indication null there is no ripple. The pill background is the only visual response to
    // selection.
    val interactionSource = remember { MutableInteractionSource() }

    // Clip comes before background so the pill is rounded. Padding is 14 dp when selected and 10
    // dp otherwise, so the active tab widens.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(24.dp))
            .background(if (isSelected) ActiveBg else Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication        = null,
                onClick           = onClick
            )
            .padding(
                horizontal = if (isSelected) 14.dp else 10.dp,
                vertical   = 6.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement   = Arrangement.spacedBy(3.dp),
            horizontalAlignment   = Alignment.CenterHorizontally
        ) {
            // Icon — wrapped in BadgedBox for the cart count badge
            BadgedBox(
                badge = {
                    if (item.showBadge && cartItemCount > 0) {
                        Badge(
                            modifier       = Modifier.size(if (cartItemCount > 9) 17.dp else 14.dp),
                            containerColor = Color(0xFFEF4444)   // red accent
                        ) {
                            cartCountLabel(cartItemCount)
                        }
                    }
                }
            ) {
                // The same label serves as the icon's accessibility description.
                Icon(
                    imageVector       = if (isSelected) item.selectedIcon else item.unselectedIcon,
                    contentDescription = item.label,
                    modifier          = Modifier.size(20.dp),
                    tint              = iconTint
                )
            }

            // The 9 sp label is held to one line so tabs keep equal height.
            Text(
                text       = item.label,
                fontSize   = 9.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                color      = textColor,
                maxLines   = 1
            )
        }
    }
}

/**
 * AppNavHost's restart (see ComposableRouteLambda): composes AppNavHost again with the given composer.
 */
fun recomposeAppNavHost(
    navController: NavController,
    homeViewModel: HomeViewModel,
    shopViewModel: ShopViewModel,
    cartViewModel: CartViewModel,
    authViewModel: AuthViewModel,
    wishlistViewModel: WishlistViewModel,
    checkoutViewModel: CheckoutViewModel,
    categoryViewModel: CategoryViewModel,
    notificationsViewModel: NotificationsViewModel,
    changedFlags: Int,
    composer: Composer,
    changed: Int
) {
    val body: @Composable () -> Unit = {
        AppNavHost(navController, homeViewModel, shopViewModel, cartViewModel, authViewModel,
            wishlistViewModel, checkoutViewModel, categoryViewModel, notificationsViewModel)
    }
    // A composable lambda runs as a (Composer, Int) function; bit 0 forces the recomposition.
    // changedFlags described the skipped call's arguments and does not apply to the lambda.
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, changed or 1)
}
