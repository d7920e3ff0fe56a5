/*
 * Builds the checkout payment step in Jetpack Compose and drives an online payment through
 * Razorpay Checkout. PaymentScreen collects four flows from PaymentViewModel, computes the totals
 * from the cart and shipping charge, and shows either a full-screen processing spinner or a
 * scrolling form of section cards. When the view model publishes a Razorpay intent, an effect
 * opens Checkout. The payment result comes back through RazorpayEventBus and goes to
 * verifyAndCreateOrder. A non-null navigateSuccess then clears the cart and moves to the success
 * route. The smaller composables give the cards, payment options and price rows a shared look.
 */
package com.solnetix.app.ui.payment

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.razorpay.Checkout
import com.solnetix.app.RazorpayEvent
import com.solnetix.app.RazorpayEventBus
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItemModel
import com.solnetix.app.data.model.DeliveryCheckResponse
import org.json.JSONObject

/**
 * Brand, GoldAccent, SuccessGreen, ErrorRed, TextPrimary, TextSecondary and DividerColor are
 * public top-level values, while BrandLight and SurfaceBg are private to this file.
 */
val Brand = Color(0xFF2874F0)
private val BrandLight = Color(0xFFE8F1FD)
val GoldAccent = Color(0xFFFFAF00)
val SuccessGreen = Color(0xFF388E3C)
val ErrorRed = Color(0xFFD32F2F)
private val SurfaceBg = Color(0xFFF1F3F6)
val TextPrimary = Color(0xFF212121)
val TextSecondary = Color(0xFF878787)
val DividerColor = Color(0xFFE0E0E0)

@Composable
fun PaymentScreen(
    navController: NavController,
    cartItems: List<CartItemModel>,
    delivery: DeliveryCheckResponse,
    selectedAddress: Address,
    customerName: String,
    customerMobile: String,
    onCartClear: () -> Unit = {},
    viewModel: PaymentViewModel = viewModel()
) {
    val context = LocalContext.current
    val placing by viewModel.placing.collectAsState()
    val error by viewModel.error.collectAsState()
    val razorpayIntent by viewModel.razorpayIntent.collectAsState()
    val navigateSuccess by viewModel.navigateSuccess.collectAsState()

    // The default is cash on delivery when the delivery check allows it, otherwise online. Because
    // remember has no key, a later change to delivery does not reset the user's choice.
    var selectedMode by remember { mutableStateOf(if (delivery.codAvailable) "COD" else "ONLINE") }
    // This flag becomes true only after Checkout opens and goes back to false when a payment event
    // arrives; while it is true, the spinner replaces the whole form.
    var isProcessingPayment by remember { mutableStateOf(false) }

    // For example, items priced 100 with qty 2 and 50 with qty 1 give a subtotal of 250, and a
    // shipping charge of 40 makes the grand total 290.
    val subtotal = cartItems.sumOf { it.price * it.qty }
    val grandTotal = subtotal + delivery.shippingCharge

    // Navigate to success when order placed
    LaunchedEffect(navigateSuccess) {
        // Resetting the value first restarts this effect with null, so the same order id cannot
        // trigger navigation a second time.
        navigateSuccess?.let { orderId ->
            viewModel.clearNavigateSuccess()
            onCartClear()
            navController.navigate("order_success?orderId=$orderId") {
                // Popping up to and including "cart" also removes this screen, so pressing back
                // from the success page does not return to payment or cart.
                popUpTo("cart") { inclusive = true }
            }
        }
    }

    // Listen for Razorpay payment results
    LaunchedEffect(Unit) {
        // This effect is keyed on Unit, so it collects for the whole life of the screen. The cart,
        // delivery and address it passes to verifyAndCreateOrder are the values captured at first
        // composition.
        RazorpayEventBus.events.collect { event ->
            when (event) {
                is RazorpayEvent.Success -> {
                    // Clearing the flag before verification brings the form back, so the placing
                    // state and any error from verifyAndCreateOrder can appear in it.
                    isProcessingPayment = false
                    viewModel.verifyAndCreateOrder(
                        event.razorpayOrderId, event.razorpayPaymentId, event.razorpaySignature,
                        cartItems, customerName, delivery, selectedAddress
                    )
                }
                is RazorpayEvent.Failure -> {
                    isProcessingPayment = false
                    viewModel.clearRazorpayIntent()
                    // The failure message goes into the view model's error flow, which the
                    // animated banner in the form displays.
                    viewModel.showError(event.message)
                }
            }
        }
    }

    // Open Razorpay when intent ready
    LaunchedEffect(razorpayIntent) {
        razorpayIntent?.let { intent ->
            viewModel.clearRazorpayIntent()
            try {
                // If the context is not an Activity, the effect returns quietly: no error is shown
                // and the processing flag stays false, although the intent has already been
                // cleared.
                val activity = context as? Activity ?: return@LaunchedEffect
                val options = JSONObject().apply {
                    put("name", "Storefront")
                    put("description", "Order Payment")
                    // The order id, currency and amount are passed unchanged from the intent built
                    // by the view model.
                    put("order_id", intent.razorpayOrderId)
                    put("currency", intent.currency)
                    put("amount", intent.amount)
                    put("prefill", JSONObject().apply {
                        put("name", intent.customerName)
                        put("contact", intent.customerMobile)
                    })
                    // This theme color matches the Brand value above, so Checkout uses the
                    // screen's own blue.
                    put("theme", JSONObject().apply { put("color", "#2874F0") })
                }
                // Any exception from building the options or opening Checkout is shown as an
                // error, and the screen state stays as it is.
                Checkout().apply { setKeyID(intent.keyId) }.open(activity, options)
                // The flag is set only after open returns without throwing, so a failed open never
                // leaves the spinner on screen.
                isProcessingPayment = true
            } catch (e: Exception) { viewModel.showError(e.message ?: "Could not open payment") }
        }
    }

    Scaffold(
        topBar = {
            Surface(color = Brand, shadowElevation = 4.dp) {
                PaymentTopBar(navController)
            }
        },
        containerColor = SurfaceBg
    ) { padding ->
        if (isProcessingPayment) {
            // Only the Scaffold padding is applied here, so the spinner sits centered below the
            // top bar.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier.size(100.dp).clip(CircleShape).background(Color(0xFFE8F5E9)),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(modifier = Modifier.size(48.dp), color = Color(0xFF00C853), strokeWidth = 4.dp)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    Text("Processing Payment...", color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text("Please wait, do not press back", color = TextSecondary, fontSize = 13.sp)
                }
            }
        } else {
        // The sections stay in a fixed order: address, summary, payment method, error banner, then
        // the action bar. The scroll state makes the action bar reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // ── Deliver To ────────────────────────────────────────────────
            PaySectionCard("📍 Deliver To") {
                PaymentDeliverTo(selectedAddress)
            }

            // ── Order Summary ─────────────────────────────────────────────
            PaySectionCard("🛒 Order Summary") {
                PaymentOrderSummary(cartItems, delivery, grandTotal)
            }

            // ── Payment Method ────────────────────────────────────────────
            PaySectionCard("💳 Choose Payment Method") {
                // The selection is kept in this screen's state and passed down, so the method
                // options themselves hold no state.
                PaymentMethodOptions(delivery, selectedMode, onSelect = { selectedMode = it })
            }

            // Error message
            AnimatedVisibility(visible = error != null) {
                // The banner receives the nullable error. AnimatedVisibility only shows it when
                // the error is non-null, but the banner may still recompose during the exit
                // animation.
                PaymentErrorBanner(error)
            }

            Spacer(modifier = Modifier.height(8.dp))

            // ── Place Order / Pay Button ──────────────────────────────────
            Surface(modifier = Modifier.fillMaxWidth(), color = Color.White, shadowElevation = 8.dp) {
                // The action section receives the current placing flag and selected mode, so what
                // it does changes with them.
                PaymentActionSection(viewModel, cartItems, customerName, delivery, selectedAddress,
                    customerMobile, placing, selectedMode, grandTotal)
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
        }
    }
}

@Composable
internal fun PaySectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 5.dp),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = DividerColor, thickness = 0.5.dp)
            content()
        }
    }
}

@Composable
fun PaymentMethodCard(
    icon: String,
    title: String,
    subtitle: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) Brand else DividerColor,
                shape = RoundedCornerShape(10.dp)
            )
            .background(if (selected) BrandLight else Color.White)
            .then(if (enabled) Modifier.clickable { onClick() } else Modifier)
            .padding(14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(
                selected = selected,
                onClick = if (enabled) onClick else null,
                colors = RadioButtonDefaults.colors(selectedColor = Brand),
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(icon, fontSize = 22.sp)
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                Text(title, color = if (enabled) TextPrimary else TextSecondary, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                Text(subtitle, color = if (enabled) TextSecondary else ErrorRed, fontSize = 12.sp)
            }
        }
    }
}

@Composable
internal fun PayPriceRow(label: String, value: String, valueColor: Color = TextPrimary) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, color = TextSecondary, fontSize = 14.sp)
        Text(value, color = valueColor, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
    }
}
