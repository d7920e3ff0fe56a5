/*
 * Defines the fixed set of bottom-bar destinations. Each one pairs a route string and label with a
 * filled icon for its selected state and an outlined icon otherwise. Of the five destinations,
 * only Cart sets showBadge. The companion object gives the destinations in a fixed order and lists
 * the routes on which the bar is hidden.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector

sealed class BottomNavItem(
    val route: String,
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val showBadge: Boolean = false
) {
    object Home : BottomNavItem("home","Home", Icons.Filled.Home, Icons.Outlined.Home)
    object Shop : BottomNavItem("shop","Shop", Icons.Filled.ShoppingBag, Icons.Outlined.ShoppingBag)
    object Category : BottomNavItem("category","Category", Icons.Filled.GridView, Icons.Outlined.GridView)
    object Cart : BottomNavItem("cart","Cart", Icons.Filled.ShoppingCart, Icons.Outlined.ShoppingCart, showBadge = true)
    object Account : BottomNavItem("account","Account", Icons.Filled.Person, Icons.Outlined.Person)

    /**
     * hiddenRoutes holds exact strings, so a lookup must pass the route pattern. For example,
     * "product/{productId}" matches but a filled-in "product/5" does not.
     */
    companion object {
        /**
         * Lists all five destinations once, in the order Home, Shop, Category, Cart, Account.
         */
        val items = listOf(Home, Shop, Category, Cart, Account)

        // Routes on which the bottom navigation bar is not shown
        val hiddenRoutes = setOf(
            "login", "register",
            "product/{productId}",
            "checkout", "payment_checkout", "order_success?orderId={orderId}", "my_orders",
            "order_detail/{orderId}",
            "profile", "addresses",
            "wishlist", "about", "support"
        )
    }
}
