/*
 * Adapts the address screen to the destination signature used by the nav host. The controller
 * captured at construction is passed through on every call, and the scope and entry parameters go
 * unused.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.account.AddressScreen

class AddressNavRoute(private val navController: NavController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        AddressScreen(navController = navController)
    }
}
