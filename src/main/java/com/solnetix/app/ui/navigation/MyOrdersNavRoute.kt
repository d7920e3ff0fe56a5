/*
 * Exposes the orders list screen as a navigation destination. Each call forwards the stored
 * controller unchanged and does not read the animation scope or the back stack entry.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.account.MyOrdersScreen

class MyOrdersNavRoute(private val navController: NavController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MyOrdersScreen(navController = navController)
    }
}
