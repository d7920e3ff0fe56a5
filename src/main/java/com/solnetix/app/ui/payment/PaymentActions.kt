/*
 * Renders the bottom action area of the payment screen: one full-width button that either places a
 * cash-on-delivery order or starts a Razorpay payment, depending on the selected mode string. The
 * caller owns both states. `placing` switches the button between disabled-with-spinner and active,
 * and `selectedMode` is read on each recomposition and click, so changing it elsewhere swaps both
 * the label and the action. The order data passes through unchanged to the view model.
 */
package com.solnetix.app.ui.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItemModel
import com.solnetix.app.data.model.DeliveryCheckResponse

@Composable
fun PaymentActions(
    viewModel: PaymentViewModel,
    cartItems: List<CartItemModel>,
    customerName: String,
    delivery: DeliveryCheckResponse,
    selectedAddress: Address,
    customerMobile: String,
    placing: State<Boolean>,
    selectedMode: MutableState<String>,
    grandTotal: Double
) {
    // The navigation bar padding keeps the button clear of the system navigation bar at the bottom
    // of the screen.
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the exact string "COD" takes the cash path. Any other value, "ONLINE" included,
        // calls initRazorpayPayment, which also receives customerMobile.
        Button(
            onClick = {
                if (selectedMode.value == "COD")
                    viewModel.placeCODOrder(cartItems, customerName, delivery, selectedAddress)
                else
                    viewModel.initRazorpayPayment(cartItems, customerName, customerMobile, delivery, selectedAddress)
            },
            modifier = Modifier.fillMaxWidth().height(54.dp),
            enabled = !placing.value,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = GoldAccent,
                contentColor = Color(0xFF1A1A1A),
                disabledContainerColor = Color(0xFFBDBDBD),
                disabledContentColor = Color.White
            )
        ) {
            if (placing.value) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                // toInt truncates, so a total of 499.99 shows as "Pay ₹499".
                Text(
                    if (selectedMode.value == "COD") "Place Order  →" else "Pay ₹${grandTotal.toInt()}  →",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The note appears only for exactly "ONLINE", so an unrecognised mode gets the pay button
        // without it.
        if (selectedMode.value == "ONLINE") {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                "🔒 100% Secure payments powered by Razorpay",
                modifier = Modifier.fillMaxWidth(),
                color = TextSecondary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
