/*
 * Renders a cart count as bold white 8sp text for a badge; invoke takes the row scope it is placed
 * in and turns the count fixed at construction into its label.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Badge text showing the cart item count, capped at "99+". */
internal class CartCountBadgeContent(
    private val cartItemCount: Int
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Counts up to 99 print as they are and anything larger prints the fixed label, e.g. 42
        // gives "42" and 100 gives "99+"; zero or negative counts are printed unchanged, not
        // hidden.
        Text(
            if (cartItemCount > 99) "99+" else cartItemCount.toString(),
            color = Color.White,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
