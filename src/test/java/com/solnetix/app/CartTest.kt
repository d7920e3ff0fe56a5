/*
 * Drives the cart end to end. Tapping Add to Cart while signed out leads to the OTP screen; after
 * signIn, a p10 line is put on the server directly and the product page adds its own product
 * twice. The cart screen's +, −, Remove and Clear are then checked against both the header count
 * and serverQty. Between taps the test waits for the server's cart to match and for the buttons to
 * be enabled again, so one change's answer is back before the next is sent.
 */
package com.solnetix.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.CartAddRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * A signed-out add asks to sign in; signed in, the product page adds, the cart changes the
 * quantity, removes a line and clears, and the server's cart follows.
 */
@Config(qualifiers = "w400dp-h1400dp")
class CartTest : AppTest() {
    /**
     * Reads the server's cart through the signed-in API client as (product id, quantity) pairs in
     * the server's order. It blocks the calling thread, so it works inside waitUntil polls as well
     * as in direct asserts.
     */
    private fun serverQty() = runBlocking { ApiClient.cartApi.getCart().body()!!.items.map { it.product?.id to it.quantity } }

    @Test fun addChangeQuantityRemoveClear() {
        val name = "Nova Type-C Cable 1m"
        waitForText(name)
        // The name can match more than one node; the first is opened.
        rule.onAllNodesWithText(name)[0].performClick()
        waitForText("Add to Cart")
        rule.onNodeWithText("Add to Cart").performClick()
        // Signed out, the add leads to OTP sign-in instead of adding.
        waitForText("Send OTP")

        signIn("9800000901")
        // p10 (the Pulse 33W Fast Charger) goes in through the API rather than the UI, so the cart
        // has two lines once the page adds its own product.
        runBlocking { ApiClient.cartApi.addToCart(CartAddRequest("p10", null, 1)) }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Add to Cart")
        rule.onNodeWithText("Add to Cart").performClick()
        waitForText("Added to cart!")
        // The first popup must be gone before the second tap, so the next wait sees a fresh one.
        waitExact("Added to cart!", gone = true) // the popup hides itself
        rule.onNodeWithText("Add to Cart").performClick()
        waitForText("Added to cart!")
        rule.onNodeWithText("VIEW CART").performClick()
        // 1 of p10 plus two taps of p13 is 3.
        waitForText("(3 items)")
        assertEquals(listOf("p10" to 1, "p13" to 2), serverQty())

        // Index 1 is the second line, p13: its quantity goes 2 → 3 and the header count 3 → 4.
        rule.onAllNodesWithText("+")[1].performClick()
        waitForText("(4 items)")
        rule.waitUntil(5_000) { serverQty() == listOf("p10" to 1, "p13" to 3) }
        // Waiting until a − button is enabled again lets the next tap register.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("−") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("−")[1].performClick()
        waitForText("(3 items)")
        // The decrease's answer is in before the removal, so the two answers can't cross.
        rule.waitUntil(5_000) { serverQty() == listOf("p10" to 1, "p13" to 2) }
        // Both lines' + buttons must be enabled again before Remove is tapped.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("+") and isEnabled()).fetchSemanticsNodes().size == 2 }
        // Index 0 is the p10 line, leaving p13 × 2, 2 items.
        rule.onAllNodesWithContentDescription("Remove")[0].performClick()
        waitForText("(2 items)")
        rule.waitUntil(5_000) { serverQty() == listOf("p13" to 2) }
        rule.onNodeWithText("Pulse 33W Fast Charger").assertDoesNotExist()

        // Clear empties the server's cart too, checked right after the empty message.
        rule.onNodeWithContentDescription("Clear").performClick()
        waitForText("Your cart is empty")
        assertEquals(emptyList<Any>(), serverQty())
    }
}
