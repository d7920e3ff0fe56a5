/*
 * Shows the empty-cart state inside a lazy list: an icon, a heading and a hint stacked in a
 * centered column, then a full-width button that calls onContinueShopping when tapped. The
 * button's scale comes from the caller's btnScale state, and nothing else is held here.
 */
package com.solnetix.app.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.ui.screen.Gold

@Composable
internal fun LazyItemScope.EmptyCartItem(
    onContinueShopping: () -> Unit,
    btnScale: State<Float>
) {
    // Content sits at the top with 48dp above and below, while fillMaxWidth plus 32dp horizontal
    // padding sets the width the button later fills.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is an emoji drawn as text, so fontSize 72sp sets its size.
        Text(text = "🛒", fontSize = 72.sp)
        Spacer(Modifier.height(20.dp))
        Text(
            text = "Your cart is empty",
            color = Color(0xFF111111),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        Text(text = "Add items to get started", color = Color(0xFF888888), fontSize = 14.sp)
        Spacer(Modifier.height(28.dp))
        // btnScale.value is read here during composition, so each change to that state recomposes
        // this item; a value of 1.0 leaves the 52dp-high button at its normal size.
        Button(
            onClick = onContinueShopping,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .scale(btnScale.value),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Color.White),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp)
        ) {
            Text("Continue Shopping", fontWeight = FontWeight.Bold, fontSize = 15.sp)
        }
    }
}
