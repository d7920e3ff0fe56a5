/*
 * Turns the login screen into a navigation destination backed by an injected auth view model. The
 * screen reports success through a callback, and that callback decides where navigation goes next.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.auth.LoginScreen

class LoginNavRoute(private val navController: NavController, private val authViewModel: AuthViewModel) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LoginScreen(
            model = authViewModel,
            onLoginSuccess = {
                navController.navigate("home") {
                    // Popping up to "login" inclusively removes the login entry itself, so
                    // pressing back from "home" cannot return to the login form.
                    popUpTo("login") { inclusive = true }
                }
            }
        )
    }
}
