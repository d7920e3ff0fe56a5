/*
 * Drives the cart, checkout, payment and wishlist view models with no screen, against the stub
 * server. Each case signs in its own fresh number, so its carts and addresses start empty. Work
 * resumes on the paused main looper, so until idles it between short sleeps. The requests helper
 * counts matching lines in the stub's request log to tell how many calls actually went out.
 */
package com.solnetix.app

import android.os.Looper
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItemModel
import com.solnetix.app.data.model.CartSummary
import com.solnetix.app.data.model.DeliveryCheckResponse
import com.solnetix.app.data.model.SetDefaultRequest
import com.solnetix.app.data.repository.CartRepository
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.checkout.CheckoutViewModel
import com.solnetix.app.ui.payment.PaymentViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the cart, checkout, payment and wishlist jobs rest on, against the stub server. */
class BuyRulesTest : AppTest() {
    /** Runs the main looper (where the view models' coroutines resume) until [done]. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun requests(call: String) = Backend.stub.logLines().count { call in it }

    @Test fun cartQuantityRulesActionLoadingAndLoadError() {
        val vm = CartViewModel()
        vm.loadCart(); until { !vm.loading.value }
        assertEquals("Could not load cart", vm.error.value)
        signIn("9800002001")
        vm.loadCart(); until { !vm.loading.value }
        assertNull(vm.error.value) // an empty cart is not an error
        Buying.add("p13")
        vm.loadCart(); until { !vm.loading.value }
        // One item at 299 plus 49 delivery makes the 348 total.
        assertEquals(CartSummary(1, 299.0, 49.0, 348.0), vm.summary.value)

        val key = vm.items.value.single().cartKey
        val updates = requests("PUT /api/v1/cart/update")
        // Quantity 0 and a key not in the cart are both ignored, so the line stays at 1.
        vm.updateQty(key, 0)
        vm.updateQty("p10_base", 2)
        assertEquals(1, vm.items.value.single().quantity)
        vm.updateQty(key, 3)
        // The new quantity and subtotal show at once (3 × 299 = 897), while actionLoading holds
        // the line's key until the server answers.
        assertEquals(3 to key, vm.items.value.single().quantity to vm.actionLoading.value)
        assertEquals(897.0, vm.summary.value.subtotal, 0.0)
        until { vm.actionLoading.value == null }
        // Exactly one update request went out, so the ignored changes never reached the server.
        assertEquals(updates + 1, requests("PUT /api/v1/cart/update"))
        assertEquals(listOf("p13" to 3), Buying.cart())

        vm.removeItem(key)
        // Removal empties the list before the server answers; once it finishes, the summary
        // returns to its zero default.
        assertTrue(vm.items.value.isEmpty())
        until { vm.actionLoading.value == null }
        assertEquals(CartSummary(), vm.summary.value)
        assertEquals(emptyList<Any>(), Buying.cart())
    }

    @Test fun cartRepositoryAnswersNullOnFailure() = runBlocking {
        val repo = CartRepository()
        assertNull(repo.getCart()) // signed out
        signIn("9800002002")
        assertNotNull(repo.getCart())
        assertNull(repo.updateQty("p13", null, 2)) // not in the cart
        assertNotNull(repo.clearCart())
    }

    @Test fun checkoutSelectsTheDefaultAddressAndANewAddressWaitsForItsOwnCheck() {
        signIn("9800002003")
        val far = Buying.address("Island", "744101") // the first address is made default
        val near = Buying.address("Delhi", "110001")
        // SetDefaultRequest with its default arguments makes the Delhi address the default.
        runBlocking { ApiClient.addressApi.updateAddress(near.id, SetDefaultRequest()) }
        val vm = CheckoutViewModel()
        vm.proceedToPayment()
        // Without a selected address, proceeding fails before the cart is checked.
        assertEquals("Please select delivery address", vm.error.value)

        vm.loadAddresses(); until { vm.delivery.value != null }
        // loadAddresses selects the default address and starts its delivery check.
        assertEquals(near.id, vm.selectedAddressId.value)
        assertTrue(vm.delivery.value!!.deliverable)
        vm.proceedToPayment()
        assertEquals("Cart is empty", vm.error.value)

        vm.setCartItems(listOf(CartItemModel("p13", null, "Cable", 4, 2.5), CartItemModel("p10", null, "Charger", 3, 1.0)))
        // The subtotal sums quantity times price: 4 × 2.5 + 3 × 1.0 = 13.0.
        until { vm.subtotal.value == 13.0 }
        vm.selectAddress(far.id)
        vm.clearError(); vm.proceedToPayment() // the previous address's result no longer counts
        assertEquals("Delivery not available for this pincode", vm.error.value)

        // The far address's answer comes after the near one's: the near one, chosen last, decides.
        until { vm.delivery.value != null }
        // Requests for pincode 744101 are held until the latch is counted down, so the far check
        // answers last.
        val held = CountDownLatch(1).also { Backend.stub.holds["pincode=744101"] = it }
        val checks = requests("GET /api/v1/orders/check-delivery")
        vm.selectAddress(far.id); vm.selectAddress(near.id)
        until { vm.delivery.value != null }
        held.countDown(); Backend.stub.holds.clear()
        // A cancelled check may never reach the server; an answered one has its answer taken.
        repeat(200) { if (requests("GET /api/v1/orders/check-delivery") < checks + 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // A few more idle rounds let a late answer be applied before the final check.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(near.id to true, vm.selectedAddressId.value to vm.delivery.value!!.deliverable)
    }

    @Test fun paymentOrdersAndTheirErrors() {
        signIn("9800002004")
        val vm = PaymentViewModel()
        val items = listOf(CartItemModel("p13", null, "Nova Type-C Cable 1m", 1, 299.0))
        val address = Address("a1", "Asha", "9999900000", "1 Main Road", "", "Town", "State", "560001")
        val noCod = DeliveryCheckResponse(true, 4, 49.0, false)
        vm.placeCODOrder(emptyList(), "Asha", noCod, address)
        // An empty cart is refused at once, before placing is ever turned on.
        assertEquals("Cart is empty" to false, vm.error.value to vm.placing.value)
        vm.placeCODOrder(items, "Asha", noCod, address)
        assertTrue(vm.placing.value)
        until { !vm.placing.value }
        assertEquals("Order failed: 400", vm.error.value) // the server refuses COD for this pincode

        // The pincode refused for COD still allows prepaid; the intent carries the 348 total in
        // paise, 34800, in INR.
        vm.initRazorpayPayment(items, "Asha", "9800002004", noCod, address)
        until { vm.razorpayIntent.value != null }
        val intent = vm.razorpayIntent.value!!
        assertEquals(listOf("rzp_test_stubkey", 34800, "INR", "Asha", "9800002004"),
            listOf(intent.keyId, intent.amount, intent.currency, intent.customerName, intent.customerMobile))
        assertNull(vm.error.value)

        val rzp = intent.razorpayOrderId
        // A signature that does not match is refused by the server and reported as a verification
        // failure.
        vm.verifyAndCreateOrder(rzp, "pay_R1", "forged", items, "Asha", noCod, address)
        until { !vm.placing.value }
        assertEquals("Verification failed: 400", vm.error.value)
    }

    @Test fun wishlistTogglesAreSaved() {
        val app = rule.activity.application
        val first = WishlistViewModel(app)
        until { first.isReady.value }
        first.toggle("p5")
        assertTrue(first.isWishlisted("p5"))
        // A toggle before the saved set has arrived keeps what is saved.
        val second = WishlistViewModel(app)
        second.toggle("p6")
        // Both instances share the saved set, so the second one's toggle reaches the first.
        until { first.isWishlisted("p6") }
        assertTrue(first.isWishlisted("p5"))
        until { second.isWishlisted("p5") }
        second.toggle("p5")
        // Toggling p5 off from the second instance removes it for the first as well.
        until { !first.isWishlisted("p5") }
    }
}
