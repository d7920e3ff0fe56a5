/*
 * Binds the notifications screen to a navigation destination. Both the controller and the
 * notifications view model come in from outside, and they are handed to the screen on every
 * invocation.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.notifications.NotificationsScreen
import com.solnetix.app.ui.notifications.NotificationsViewModel

/**
 * The view model is injected rather than created here, so every invoke passes the same instance
 * this route holds.
 */
class NotificationsNavRoute(
    private val navController: NavController,
    private val notificationsViewModel: NotificationsViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        NotificationsScreen(
            navController = navController,
            viewModel = notificationsViewModel
        )
    }
}
