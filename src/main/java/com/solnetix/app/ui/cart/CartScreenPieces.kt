/*
 * Holds four composable lambdas as values on a singleton object, so each read returns the same
 * stored instance. The clear icon takes no receiver, so it fits a plain icon slot. The three text
 * labels take a RowScope receiver, which matches the content parameter type of Material3 buttons.
 * Each lambda draws a single fixed element, with its own hard-coded text, color and size.
 */
package com.solnetix.app.ui.cart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shared composable lambdas used by CartScreen. */
object CartScreenPieces {
    /**
     * Draws a 22dp delete icon tinted red; the "Clear" description is what accessibility services
     * announce for it.
     */
    internal val clearIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Outlined.Delete,
                contentDescription = "Clear",
                modifier = Modifier.size(22.dp),
                tint = Color(0xFFE53935)
            )
        }

    /**
     * Sets only a white bold color, so it relies on the surrounding button supplying a background
     * that contrasts with white.
     */
    internal val tryAgainLabel: @Composable RowScope.() -> Unit =
        @Composable fun RowScope.() {
            Text(
                text = "Try Again",
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        }

    internal val continueShoppingLabel: @Composable RowScope.() -> Unit =
        @Composable fun RowScope.() {
            Text(
                text = "Continue Shopping",
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                letterSpacing = 0.3.sp
            )
        }

    /**
     * Sets an explicit dark text color instead of inheriting the button's content color, and ends
     * with two spaces and a right arrow.
     */
    internal val checkoutLabel: @Composable RowScope.() -> Unit =
        @Composable fun RowScope.() {
            Text(
                text = "Proceed to Checkout  \u2192",
                color = Color(0xFF212121),
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                letterSpacing = 0.3.sp
            )
        }
}
