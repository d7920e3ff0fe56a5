/*
 * Shows the account screen for its route with the held navigation controller and auth view model.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.screen.AccountScreen

// Content of the account route.
internal class AccountRouteContent(
    val navController: NavController,
    val authViewModel: AuthViewModel
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Only the held objects reach the screen; the animation scope and back-stack entry are not
        // passed on.
        AccountScreen(navController, authViewModel)
    }
}
