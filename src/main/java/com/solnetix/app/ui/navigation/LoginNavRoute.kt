package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.auth.LoginScreen

class LoginNavRoute(private val navController: NavController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LoginScreen(
            onLoginSuccess = {
                navController.navigate("home") {
                    // Removing the login entry itself means pressing back on home won't return to
                    // the login screen.
                    popUpTo("login") { inclusive = true }
                }
            }
        )
    }
}
