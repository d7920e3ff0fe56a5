/*
 * Composable sections of the payment screen: a top bar, the delivery address, an order summary, a
 * choice between cash on delivery and online payment, an error banner and the action area. Each
 * section draws only from its parameters and keeps no state of its own. The chosen mode goes back
 * to the caller through onSelect, and the caller passes it in again as selectedMode.
 * PaymentActionSection wraps the caller's plain placing flag and selected mode in Compose State
 * objects before handing everything to PaymentActions.
 */
package com.solnetix.app.ui.payment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import coil.compose.AsyncImage

import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItemModel
import com.solnetix.app.data.model.DeliveryCheckResponse
import com.solnetix.app.ui.checkout.CheckoutErrorVisibilityContent

@Composable
internal fun PaymentTopBar(navController: NavController, title: String = "Payment") {
    // Status-bar padding comes before the 56 dp height, so the bar is the status bar inset plus 56
    // dp tall, and its content sits below the system status bar.
    Row(
        Modifier.fillMaxWidth().statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back only pops the navigation back stack.
        IconButton(onClick = { navController.popBackStack() }, content = paymentBackIcon)
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun PaymentDeliverTo(address: Address) {
    Text("${address.name}  •  ${address.phone}", color = TextPrimary, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
    Spacer(Modifier.height(4.dp))
    // Blank parts are dropped before joining, so an empty line2 leaves no stray comma. For
    // example, "A", "", "B", "C" with pincode "123456" gives "A, B, C - 123456". The pincode part
    // is always appended.
    Text(
        listOf(address.line1, address.line2, address.city, address.state).filter { it.isNotBlank() }
            .joinToString(", ") + " - ${address.pincode}",
        color = TextSecondary, fontSize = 13.sp, lineHeight = 18.sp
    )
}

/** One ordered line: image, name, quantity and line total. */
@Composable
internal fun PayItemRow(name: String, image: String?, qty: Int, price: Double) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = image, contentDescription = name, contentScale = ContentScale.Fit,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFFF1F3F6))
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(name, color = TextPrimary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text("Qty: $qty", color = TextSecondary, fontSize = 12.sp)
        }
        // The line total is price times quantity, cut to whole rupees by toInt, which truncates:
        // 99.99 × 3 = 299.97 shows as ₹299.
        Text("₹${(price * qty).toInt()}", color = TextPrimary, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
    }
}

@Composable
internal fun PaymentOrderSummary(cartItems: List<CartItemModel>, delivery: DeliveryCheckResponse, grandTotal: Double) {
    cartItems.forEach { PayItemRow(it.name, it.image, it.qty, it.price) }
    HorizontalDivider(Modifier.padding(vertical = 8.dp), thickness = 0.5.dp, color = DividerColor)
    // The count sums quantities, not rows: two lines with qty 2 and 3 read "Price (5 items)". The
    // amount sums price × qty over all lines and truncates once, after the sum.
    PayPriceRow("Price (${cartItems.sumOf { it.qty }} items)", "₹${cartItems.sumOf { it.price * it.qty }.toInt()}")
    // Delivery reads FREE only for a charge of exactly 0.0. Any other charge is shown truncated,
    // in the normal text color.
    val free = delivery.shippingCharge == 0.0
    PayPriceRow("Delivery", if (free) "FREE" else "₹${delivery.shippingCharge.toInt()}", if (free) SuccessGreen else TextPrimary)
    HorizontalDivider(Modifier.padding(vertical = 8.dp), color = DividerColor)
    // The total is the caller's grandTotal and is not recomputed from the rows above.
    PayPriceRow("Total Amount", "₹${grandTotal.toInt()}")
}

/** Cash on delivery is offered only where the delivery check allows it. */
@Composable
internal fun PaymentMethodOptions(delivery: DeliveryCheckResponse, selectedMode: String, onSelect: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Modes are the fixed strings "COD" and "ONLINE", and a card is marked selected only on an
        // exact match, so any other selectedMode selects neither card.
        PaymentMethodCard(
            "💵", "Cash on Delivery",
            if (delivery.codAvailable) "Pay when your order arrives" else "Not available for this pincode",
            selected = selectedMode == "COD", enabled = delivery.codAvailable, onClick = { onSelect("COD") }
        )
        PaymentMethodCard(
            "💳", "Pay Online", "UPI, Cards, Net Banking & Wallets",
            selected = selectedMode == "ONLINE", enabled = true, onClick = { onSelect("ONLINE") }
        )
    }
}

/**
 * Being an AnimatedVisibilityScope extension, this can only be called inside AnimatedVisibility
 * content. The error text goes unchanged to the checkout screen's error content.
 */
@Composable
internal fun AnimatedVisibilityScope.PaymentErrorBanner(error: String?) = CheckoutErrorVisibilityContent(error)

/** Hands the screen's current values to PaymentActions, which reads them as states. */
@Composable
internal fun PaymentActionSection(
    viewModel: PaymentViewModel, cartItems: List<CartItemModel>, customerName: String,
    delivery: DeliveryCheckResponse, selectedAddress: Address, customerMobile: String,
    placing: Boolean, selectedMode: String, grandTotal: Double
) = PaymentActions(
    viewModel, cartItems, customerName, delivery, selectedAddress, customerMobile,
    rememberUpdatedState(placing), remember(selectedMode) { mutableStateOf(selectedMode) }, grandTotal
)
