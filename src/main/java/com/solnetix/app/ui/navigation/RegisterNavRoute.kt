/*
 * Serves the "register" route by rendering the login screen with the shared auth view model. On
 * success it moves to "home" and clears its own entry.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.auth.LoginScreen

class RegisterNavRoute(
    private val navController: NavController,
    private val authViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        LoginScreen(
            model = authViewModel,
            onLoginSuccess = {
                navController.navigate("home") {
                    // The inclusive pop removes the "register" entry together with anything above
                    // it, so back from "home" does not reopen it.
                    popUpTo("register") { inclusive = true }
                }
            }
        )
    }
}
