package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.checkout.OrderSuccessScreen

// Content of the order success route; reads the order id from the route arguments.
internal class OrderSuccessRouteContent(
    val navController: NavController
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or missing orderId key yields an empty id, not null.
        val orderId = backStackEntry.arguments?.getString("orderId") ?: ""
        OrderSuccessScreen(orderId, navController)
    }
}
