/*
 * Shows the details of one order, taking the order id from the navigation arguments of the back
 * stack entry.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.account.OrderDetailScreen

class OrderDetailNavRoute(private val navController: NavController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or a missing "orderId" key both fall back to an empty string,
        // so the screen always receives a non-null String.
        val orderId = backStackEntry.arguments?.getString("orderId") ?: ""
        OrderDetailScreen(orderId = orderId, navController = navController)
    }
}
