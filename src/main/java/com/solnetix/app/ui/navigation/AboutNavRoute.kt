/*
 * Wraps the about screen as a composable navigation destination. Calling it forwards only the held
 * controller, and it ignores the animation scope and the back stack entry it is given.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.account.AboutScreen

class AboutNavRoute(private val navController: NavController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        AboutScreen(navController = navController)
    }
}
