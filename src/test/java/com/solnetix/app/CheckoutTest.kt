package com.solnetix.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.CartAddRequest
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.AddressRequest
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/** Setup and checks on the server for the buying tests, through the app's API client (the signed-in session). */
object Buying {
    fun address(name: String, pincode: String): Address = runBlocking {
        ApiClient.addressApi.addAddress(AddressRequest(name, "9999900000", "1 Main Road", "", "Town", "State", pincode)).body()!!
    }
    fun add(productId: String, qty: Int = 1) = runBlocking { ApiClient.cartApi.addToCart(CartAddRequest(productId, null, qty)).body()!! }
    fun cart() = runBlocking { ApiClient.cartApi.getCart().body()!!.items.map { it.product?.id to it.quantity } }
    fun orders() = runBlocking { ApiClient.orderApi.getMyOrders().body()!! }

    /** From home through the cart tab to the checkout screen. */
    fun openCheckout(t: AppTest) {
        t.waitForText("Shop by Brands")
        t.rule.onNodeWithText("Cart").performClick()
        t.waitForText("Proceed to Checkout")
        t.rule.onNodeWithText("Proceed to Checkout", substring = true).performClick()
        t.waitForText("Deliver To")
    }

    /** On to the payment screen, for one p13 (299) delivered to [pincode]. */
    fun toPayment(t: AppTest, pincode: String) {
        address("Home", pincode)
        add("p13")
        openCheckout(t)
        t.waitForText("Delivered in")
        t.rule.onNodeWithText("Proceed to Payment", substring = true).performClick()
        t.waitForText("Choose Payment Method")
    }
}

/** The chosen address's pincode is checked; an undeliverable one stops checkout, a deliverable one goes on to payment. */
@Config(qualifiers = "w400dp-h1400dp")
class CheckoutTest : AppTest(mobile = "9800001401") {
    @Test fun deliveryCheckOfTheChosenAddress() {
        Buying.address("Island Home", "744101")
        Buying.address("Delhi Office", "110001")
        Buying.add("p13")
        Buying.openCheckout(this)
        waitForText("Delivery is not available for this pincode")
        rule.onNodeWithText("Proceed to Payment", substring = true).performClick()
        waitForText("Delivery not available for this pincode")
        rule.onNodeWithText("Choose Payment Method", substring = true).assertDoesNotExist()

        rule.onNodeWithText("Delhi Office", substring = true).performClick()
        waitForText("Delivered in 2 days")
        rule.onNodeWithText("Proceed to Payment", substring = true).performClick()
        waitForText("Choose Payment Method")
    }
}
