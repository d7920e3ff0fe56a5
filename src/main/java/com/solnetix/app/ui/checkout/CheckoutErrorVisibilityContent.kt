/*
 * Shows a checkout error message as a full-width card with a light red background and
 * error-colored text. The function extends AnimatedVisibilityScope, so it can only be called from
 * inside AnimatedVisibility content, which animates it in and out.
 */
package com.solnetix.app.ui.checkout

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.ui.payment.ErrorRed

@Composable
internal fun AnimatedVisibilityScope.CheckoutErrorVisibilityContent(error: String?) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFEBEE))
    ) {
        // A null error still draws the card, just empty, so the enclosing AnimatedVisibility
        // decides whether it shows at all.
        Text(error ?: "", modifier = Modifier.padding(12.dp), color = ErrorRed, fontSize = 13.sp)
    }
}
