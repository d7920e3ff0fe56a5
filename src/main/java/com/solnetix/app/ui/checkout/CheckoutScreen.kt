/*
 * Builds the checkout page from the auth, cart and checkout view models: it reads their state
 * flows and drives the checkout view model through keyed effects. The auth state decides whether
 * addresses load or the user is sent to login. Each change of the cart is converted and passed to
 * setCartItems. proceedToPayment only raises the navigateToPayment flag, and an effect turns that
 * flag into navigation. The page lists the saved addresses with a radio choice, the delivery check
 * result, an order summary with subtotal plus shipping, and an error area, above a pinned payment
 * button.
 */
package com.solnetix.app.ui.checkout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.solnetix.app.data.model.CartItem
import com.solnetix.app.ui.auth.AuthState
import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.navigation.Routes
import com.solnetix.app.ui.navigation.cartItemModels
import com.solnetix.app.ui.payment.Brand
import com.solnetix.app.ui.payment.ErrorRed
import com.solnetix.app.ui.payment.GoldAccent
import com.solnetix.app.ui.payment.PayItemRow
import com.solnetix.app.ui.payment.PaySectionCard
import com.solnetix.app.ui.payment.PaymentDeliverTo
import com.solnetix.app.ui.payment.PaymentTopBar
import com.solnetix.app.ui.payment.SuccessGreen
import com.solnetix.app.ui.payment.TextSecondary

@Composable
fun CheckoutScreen(
    navController: NavController,
    authViewModel: AuthViewModel,
    cartViewModel: CartViewModel,
    checkoutViewModel: CheckoutViewModel
) {
    // collectAsState turns each flow into Compose state, so any new emission from any of these
    // flows recomposes the screen.
    val authState by authViewModel.authState.collectAsState()
    val cartItems by cartViewModel.items.collectAsState()
    val addresses by checkoutViewModel.addresses.collectAsState()
    val selectedAddress by checkoutViewModel.selectedAddress.collectAsState()
    val delivery by checkoutViewModel.delivery.collectAsState()
    val deliveryLoading by checkoutViewModel.deliveryLoading.collectAsState()
    val loading by checkoutViewModel.loading.collectAsState()
    val error by checkoutViewModel.error.collectAsState()
    val subtotal by checkoutViewModel.subtotal.collectAsState()
    val navigateToPayment by checkoutViewModel.navigateToPayment.collectAsState()

    // A signed-out user signs in first; checkout leaves the stack so back returns to the cart.
    LaunchedEffect(authState) {
        // Keyed on authState, so this runs again on every transition. LoggedIn loads the
        // addresses. Loading waits without redirecting, so a session that is still being resolved
        // is not sent to login. Every other state navigates away.
        when (authState) {
            is AuthState.LoggedIn -> checkoutViewModel.loadAddresses()
            is AuthState.Loading -> Unit
            else -> navController.navigate(Routes.LOGIN) { popUpTo(Routes.CHECKOUT) { inclusive = true } }
        }
    }
    // Keyed on the cart list, so every change of the cart sends the converted items again.
    // cartItemModels turns the cart's items into the models that setCartItems takes.
    LaunchedEffect(cartItems) {
        checkoutViewModel.setCartItems(cartItemModels(cartItems))
    }
    // clearNavigate runs before navigating so the flag is false again. A flag left true would
    // navigate once more whenever this effect restarts, for instance when the screen comes back
    // into composition.
    LaunchedEffect(navigateToPayment) {
        if (navigateToPayment) {
            checkoutViewModel.clearNavigate()
            navController.navigate(Routes.PAYMENT_CHECKOUT)
        }
    }
    // With no delivery result yet, shipping counts as zero. For example, subtotal 1200.0 and
    // shippingCharge 50.0 show a total of 1250.0; with no check the total shows 1200.0.
    val shipping = delivery?.shippingCharge ?: 0.0

    Scaffold(
        topBar = { Surface(color = Brand, shadowElevation = 4.dp) { PaymentTopBar(navController, "Checkout") } },
        containerColor = Color(0xFFF1F3F6)
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // weight(1f) gives the scrolling area all the height left over after the bottom bar,
            // so the payment button stays pinned below it.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                Spacer(Modifier.height(8.dp))
                PaySectionCard("📍 Deliver To") {
                    // While loading, only the spinner shows in place of the status text. The empty
                    // message appears only after loading ends with no addresses. The rows below
                    // are drawn in every case.
                    if (loading) {
                        CircularProgressIndicator(Modifier.size(24.dp), color = Brand, strokeWidth = 2.dp)
                    } else if (addresses.isEmpty()) {
                        Text("No saved address yet", color = TextSecondary, fontSize = 13.sp)
                    }
                    // Both the row and its radio button call selectAddress with the address id, so
                    // a tap anywhere on the row selects it. A radio is on when its id equals the
                    // selected address's id; none is on while selectedAddress is null.
                    addresses.forEach { address ->
                        Row(
                            Modifier.fillMaxWidth().clickable { checkoutViewModel.selectAddress(address.id) }
                                .padding(vertical = 6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            RadioButton(
                                selected = address.id == selectedAddress?.id,
                                onClick = { checkoutViewModel.selectAddress(address.id) },
                                colors = RadioButtonDefaults.colors(selectedColor = Brand)
                            )
                            Column(Modifier.padding(top = 12.dp)) { PaymentDeliverTo(address) }
                        }
                    }
                    // Copied to a local val so the null check below can smart-cast; a delegated
                    // property such as delivery cannot be smart-cast.
                    val check = delivery
                    // The checking text hides any earlier result. Otherwise the server's message
                    // is shown when present, else a fallback chosen by deliverable. The colour
                    // always follows deliverable, whatever the message says.
                    if (deliveryLoading) {
                        Text("Checking delivery…", color = TextSecondary, fontSize = 12.sp)
                    } else if (check != null) {
                        Text(
                            check.message ?: if (check.deliverable) "Delivery available" else "Delivery not available for this pincode",
                            color = if (check.deliverable) SuccessGreen else ErrorRed,
                            fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                        )
                    }
                    // Both labels lead to the same address screen; only the wording depends on
                    // whether any address exists.
                    TextButton(onClick = { navController.navigate(Routes.ADDRESSES) }) {
                        Text(if (addresses.isEmpty()) "+ Add Address" else "Manage Addresses", color = Brand, fontWeight = FontWeight.SemiBold)
                    }
                }
                PaySectionCard("🛒 Order Summary") {
                    // The total is computed here as the view model's subtotal plus the shipping
                    // from the current delivery check.
                    CheckoutSummaryContent(cartItems, subtotal, shipping, deliveryLoading, subtotal + shipping, selectedAddress)
                }
                // Animates the error area in when error becomes non-null and out again once it is
                // cleared.
                AnimatedVisibility(visible = error != null) { CheckoutErrorVisibilityContent(error) }
                Spacer(Modifier.height(8.dp))
            }
            Surface(color = Color.White, shadowElevation = 8.dp) {
                // Clears any shown error before asking the view model to proceed. Navigation
                // happens only through the navigateToPayment effect above. The button is disabled
                // while a delivery check is running.
                Button(
                    onClick = { checkoutViewModel.clearError(); checkoutViewModel.proceedToPayment() },
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 12.dp).height(52.dp),
                    enabled = !deliveryLoading,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = GoldAccent, contentColor = Color(0xFF1A1A1A))
                ) {
                    Text("Proceed to Payment  →", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Shows a cart item as a payment item row; an item with no product shows an empty name.
 */
@Composable
internal fun CartItemRow(item: CartItem) = PayItemRow(item.product?.name ?: "", item.imageUrl, item.quantity, item.price)
