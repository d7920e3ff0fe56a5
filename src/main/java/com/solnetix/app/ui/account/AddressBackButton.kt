/*
 * A back button kept as an object: calling it inside a composable shows an arrow icon button that
 * pops the current destination off the held navigation back stack.
 */
package com.solnetix.app.ui.account

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Suppress("FunctionName")
internal class AddressBackButton(private val navController: NavController) {

    @Composable
    operator fun invoke() {
        // popBackStack returns false when nothing can be popped, and that result is not used.
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
