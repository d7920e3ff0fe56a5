/*
 * Renders the checkout order summary inside an enclosing Column: a row per cart item, the item
 * price and delivery lines, the bold grand total, and an optional free-delivery note. The caller
 * supplies every amount already computed, and this code only formats them. Each Double is cut to
 * whole rupees with toInt, not rounded, so 499.99 shows as ₹499.
 */
package com.solnetix.app.ui.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItem
import com.solnetix.app.ui.payment.DividerColor
import com.solnetix.app.ui.payment.PayPriceRow as PriceRow
import com.solnetix.app.ui.payment.SuccessGreen
import com.solnetix.app.ui.payment.TextPrimary

@Composable
internal fun ColumnScope.CheckoutSummaryContent(
    cartItems: List<CartItem>,
    subtotal: Double,
    shippingCharge: Double,
    deliveryLoading: Boolean,
    grandTotal: Double,
    selectedAddress: Address?,
) {
    cartItems.forEach { item -> CartItemRow(item) }
    HorizontalDivider(thickness = 0.5.dp, color = DividerColor)

    Spacer(Modifier.height(10.dp))
    // Counts units, not lines: items with quantities 2 and 3 give "Price (5 items)".
    val totalItems = cartItems.sumOf { it.quantity }
    PriceRow("Price ($totalItems items)", "₹${subtotal.toInt()}")
    // Loading is checked first, so a charge of 0.0 still shows Calculating… in the primary color
    // until the fee is known.
    PriceRow(
        label = "Delivery",
        value = if (deliveryLoading) "Calculating…" else if (shippingCharge == 0.0) "FREE" else "₹${shippingCharge.toInt()}",
        valueColor = if (shippingCharge == 0.0 && !deliveryLoading) SuccessGreen else TextPrimary
    )
    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = DividerColor)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text("Total Amount", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text("₹${grandTotal.toInt()}", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
    // Shown only when delivery is settled as free and an address is selected; with no address it
    // is skipped even at 0.0.
    if (shippingCharge == 0.0 && !deliveryLoading && selectedAddress != null) {
        Spacer(Modifier.height(4.dp))
        Text("🎉 Free delivery on this order!", color = SuccessGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}
