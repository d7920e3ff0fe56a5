/*
 * Shows the profile screen with the current user's phone, read reactively from the auth view
 * model, so the displayed value follows login state.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.account.ProfileScreen
import com.solnetix.app.ui.auth.AuthViewModel

class ProfileNavRoute(
    private val authViewModel: AuthViewModel,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // collectAsState subscribes to the currentUser flow, so this destination recomposes
        // whenever the signed-in user changes.
        val user by authViewModel.currentUser.collectAsState()
        // A null user gives an empty phone string instead of a null.
        ProfileScreen(
            navController = navController,
            userPhone = user?.mobile ?: ""
        )
    }
}
