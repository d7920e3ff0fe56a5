package com.solnetix.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.razorpay.PaymentData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Cash on delivery places the order, clears the cart and shows the success screen with the order's id. */
@Config(qualifiers = "w400dp-h1400dp")
class PaymentTest : AppTest(mobile = "9800001501") {
    @Test fun cashOnDeliveryPlacesTheOrderAndClearsTheCart() {
        Buying.toPayment(this, "110001")
        rule.onNodeWithText("Place Order", substring = true).performClick()
        waitForText("Order Placed!")
        val order = Buying.orders().single()
        assertEquals("COD" to 299.0, order.paymentMode to order.grandTotal)
        waitForText("#" + order.id!!.takeLast(8).uppercase())
        rule.waitUntil(5_000) { Buying.cart().isEmpty() }
    }
}

/**
 * The Razorpay order is made and Checkout opened; a failure result shows its message, a success
 * result (signed as Razorpay signs) is verified into a paid order. COD is not offered for 560001.
 */
@Config(qualifiers = "w400dp-h1400dp")
class OnlinePaymentTest : AppTest(mobile = "9800001601") {
    /** The options Checkout.open handed to Razorpay's CheckoutActivity (Robolectric records the start). */
    private fun checkoutOptions(): JSONObject {
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals("com.razorpay.CheckoutActivity", started.intent.component?.className)
        return JSONObject(started.intent.getStringExtra("OPTIONS")!!)
    }

    private fun pay(): String {
        val before = Backend.stub.logLines().count { "POST /api/v1/orders/razorpay/create -> 200" in it }
        rule.onNodeWithText("Pay ₹348", substring = true).performClick()
        waitForText("Processing Payment")
        assertEquals(before + 1, Backend.stub.logLines().count { "POST /api/v1/orders/razorpay/create -> 200" in it })
        return checkoutOptions().also { assertEquals(34800, it.getInt("amount")) }.getString("order_id")
    }

    @Test fun onlinePaymentFailsThenSucceeds() {
        Buying.toPayment(this, "560001")
        waitForText("Not available for this pincode")
        rule.onNodeWithText("Cash on Delivery").performClick() // disabled: online stays chosen

        pay()
        rule.runOnUiThread { rule.activity.onPaymentError(2, "Payment cancelled by user", null) }
        waitForText("Payment cancelled by user")
        assertEquals(0, Buying.orders().size)

        val orderId = pay()
        val data = PaymentData()
        mapOf("orderId" to orderId, "signature" to Backend.stub.store.signature(orderId, "pay_T1")).forEach { (k, v) ->
            PaymentData::class.java.getDeclaredField(k).apply { isAccessible = true }.set(data, v)
        }
        rule.runOnUiThread { rule.activity.onPaymentSuccess("pay_T1", data) }
        waitForText("Order Placed!")
        val order = Buying.orders().single()
        assertEquals(listOf("ONLINE", "PAID", 348.0), listOf(order.paymentMode, order.paymentStatus, order.grandTotal))
        rule.waitUntil(5_000) { Buying.cart().isEmpty() }
    }
}
