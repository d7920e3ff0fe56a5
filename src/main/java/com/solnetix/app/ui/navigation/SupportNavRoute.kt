/*
 * Presents the support screen as a navigation destination. Only the held controller reaches the
 * screen, and the scope and entry parameters are not read.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.account.SupportScreen

class SupportNavRoute(private val navController: NavController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SupportScreen(navController = navController)
    }
}
