/*
 * Builds the payment screen from the current user, cart items, chosen address and delivery check
 * held in three view models. It shows the screen only when both address and delivery check are
 * present and otherwise pops back; cartItemModels turns cart items into the models the screen
 * takes.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItem
import com.solnetix.app.data.model.CartItemModel
import com.solnetix.app.data.model.DeliveryCheckResponse
import com.solnetix.app.data.model.User
import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.checkout.CheckoutViewModel
import com.solnetix.app.ui.payment.PaymentScreen

// Content of the payment route.
internal class PaymentRouteContent(
    val authViewModel: AuthViewModel,
    val cartViewModel: CartViewModel,
    val checkoutViewModel: CheckoutViewModel,
    val navController: NavController
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Each collectAsState subscribes while this content is composed, and reading a value below
        // makes it recompose when that flow emits.
        val currentUserState = authViewModel.currentUser.collectAsState()
        val cartItemsState = cartViewModel.items.collectAsState()
        val selectedAddressState = checkoutViewModel.selectedAddress.collectAsState()
        val deliveryState = checkoutViewModel.delivery.collectAsState()
        val address = addressOf(selectedAddressState)
        val delivery = deliveryOf(deliveryState)
        // Only address and delivery gate the screen; a null user still shows it, with name and
        // mobile falling back to empty strings.
        if (address != null && delivery != null) {
            val cartItems = cartItemModels(cartItemsOf(cartItemsState))
            val name = userOf(currentUserState)?.name ?: ""
            val mobile = userOf(currentUserState)?.mobile ?: ""
            // The last argument clears the cart through the cart view model whenever the payment
            // screen calls it.
            PaymentScreen(
                navController,
                cartItems,
                delivery,
                address,
                name,
                mobile,
                { cartViewModel.clearCart() }
            )
        } else {
            // Leaves the screen when the address or the delivery check is missing.
            LaunchedEffect(Unit) {
                // Keyed on Unit, the effect runs once each time this branch enters composition,
                // not on every recomposition.
                navController.popBackStack()
            }
        }
    }

    private fun userOf(state: State<User?>): User? {
        return state.value
    }

    private fun cartItemsOf(state: State<List<CartItem>>): List<CartItem> {
        return state.value
    }

    private fun addressOf(state: State<Address?>): Address? {
        return state.value
    }

    private fun deliveryOf(state: State<DeliveryCheckResponse?>): DeliveryCheckResponse? {
        return state.value
    }
}

/**
 * Maps each item field by field: a missing product gives an empty id and name, while a null sku id
 * stays null. For example, product null and sku id s1 give CartItemModel("", "s1", "", quantity,
 * price, imageUrl).
 */
internal fun cartItemModels(items: List<CartItem>) = items.map { item ->
    CartItemModel(
        item.product?.id ?: "",
        item.sku?.id,
        item.product?.name ?: "",
        item.quantity,
        item.price,
        item.imageUrl
    )
}
