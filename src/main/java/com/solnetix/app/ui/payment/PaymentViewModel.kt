/*
 * Places shop orders in two ways: cash on delivery, or an online payment that is set up first and
 * then confirmed. Each of the three request methods builds the same item list, address and totals
 * from the cart, delivery quote and address it is given. It runs the network call in
 * viewModelScope and reports through four StateFlows: busy flag, error text, new order id, and
 * payment setup data. The online path runs in order: initRazorpayPayment publishes razorpayIntent,
 * the screen collects the gateway's result, then verifyAndCreateOrder sends the ids and signature
 * with the order. The clear methods reset each flow once the screen has handled its value.
 */
package com.solnetix.app.ui.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItemModel
import com.solnetix.app.data.model.DeliveryAddressRequest
import com.solnetix.app.data.model.DeliveryCheckResponse
import com.solnetix.app.data.model.OrderItemRequest
import com.solnetix.app.data.model.PlaceOrderRequest
import com.solnetix.app.data.model.VerifyAndCreateRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PaymentViewModel : ViewModel() {
    private val orderApi =
        ApiClient.orderApi

    /**
     * True while any of the three requests is in flight. Each request sets it at launch, and its
     * finally block resets it, whether the call succeeded, failed or threw.
     */
    private val _placing = MutableStateFlow(false)
    val placing: StateFlow<Boolean> = _placing

    /**
     * Each request wipes this when it starts, so an old message does not outlive a retry. It is
     * then filled by a failure: an empty cart, a non-2xx status, a missing order id, a null body
     * or an exception.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Holds the new order's id after a successful COD or verified online order. Being a StateFlow,
     * the value stays and is re-delivered to new collectors until clearNavigateSuccess sets it
     * back to null.
     */
    private val _navigateSuccess = MutableStateFlow<String?>(null)
    val navigateSuccess: StateFlow<String?> = _navigateSuccess

    /**
     * Non-null once the payment setup call succeeds with a body. It stays set until
     * clearRazorpayIntent resets it.
     */
    private val _razorpayIntent = MutableStateFlow<RazorpayData?>(null)
    val razorpayIntent: StateFlow<RazorpayData?> = _razorpayIntent

    // 📦 COD ORDER
    fun placeCODOrder(
        cartItems: List<CartItemModel>,
        customerName: String,
        delivery: DeliveryCheckResponse,
        address: Address
    ) {
        // This check runs before launching, so placing is never raised and no request is sent for
        // an empty cart.
        if (cartItems.isEmpty()) {
            _error.value = "Cart is empty"
            return
        }

        viewModelScope.launch {
            _placing.value = true
            _error.value = null

            try {
                // Example: items priced 250 with qty 2 and 100 with qty 1 give 600. A
                // shippingCharge of 40 then makes grandTotal 640 in the request below.
                val itemsTotal = cartItems.sumOf { it.price * it.qty }
                val deliveryCharge = delivery.shippingCharge

                val orderItems = cartItems.map {
                    OrderItemRequest(
                        productId = it.productId,
                        variantId = it.variantId,
                        name = it.name,
                        qty = it.qty,
                        price = it.price
                    )
                }

                val addressReq = DeliveryAddressRequest(
                    name = address.name,
                    phone = address.phone,
                    line1 = address.line1,
                    line2 = address.line2,
                    city = address.city,
                    state = address.state,
                    pincode = address.pincode
                )

                val request = PlaceOrderRequest(
                    items = orderItems,
                    total = itemsTotal,
                    shippingCharge = deliveryCharge,
                    grandTotal = itemsTotal + deliveryCharge,
                    customerName = customerName,
                    deliveryAddress = addressReq,
                    paymentMode = "COD"
                )

                val response = orderApi.placeOrder(request)

                if (response.isSuccessful) {
                    // A null body, null order or null _id all collapse to an empty string. All
                    // three land in the "ID missing" branch rather than throwing.
                    val orderId = response.body()?.order?._id.orEmpty()
                    if (orderId.isNotEmpty()) {
                        _navigateSuccess.value = orderId
                    } else {
                        _error.value = "Order placed but ID missing"
                    }
                } else {
                    // Only the HTTP status code is shown; the error body is not read.
                    _error.value = "Order failed: ${response.code()}"
                }

            } catch (e: Exception) {
                // Network and parsing exceptions end up here. The exception's message is
                // preferred, and the fixed text is used only when it has none.
                _error.value = e.message ?: "Order failed"
            } finally {
                _placing.value = false
            }
        }
    }

    // 💳 INIT RAZORPAY
    fun initRazorpayPayment(
        cartItems: List<CartItemModel>,
        customerName: String,
        customerMobile: String,
        delivery: DeliveryCheckResponse,
        address: Address
    ) {
        if (cartItems.isEmpty()) {
            _error.value = "Cart is empty"
            return
        }

        viewModelScope.launch {
            _placing.value = true
            _error.value = null

            try {
                val itemsTotal = cartItems.sumOf { it.price * it.qty }
                val deliveryCharge = delivery.shippingCharge

                val orderItems = cartItems.map {
                    OrderItemRequest(
                        productId = it.productId,
                        variantId = it.variantId,
                        name = it.name,
                        qty = it.qty,
                        price = it.price
                    )
                }

                val addressReq = DeliveryAddressRequest(
                    name = address.name,
                    phone = address.phone,
                    line1 = address.line1,
                    line2 = address.line2,
                    city = address.city,
                    state = address.state,
                    pincode = address.pincode
                )

                val request = PlaceOrderRequest(
                    items = orderItems,
                    total = itemsTotal,
                    shippingCharge = deliveryCharge,
                    grandTotal = itemsTotal + deliveryCharge,
                    customerName = customerName,
                    deliveryAddress = addressReq,
                    paymentMode = "ONLINE"
                )

                // This call only prepares the payment. No order id is published here; the order
                // comes from verifyAndCreateOrder after the gateway returns.
                val response = orderApi.createRazorpayIntent(request)

                if (response.isSuccessful) {
                    val data = response.body()

                    if (data != null) {
                        // Missing gateway fields fall back to defaults: an empty order id, amount
                        // 0 and currency "INR". A partial response still yields an intent rather
                        // than an error.
                        _razorpayIntent.value = RazorpayData(
                            keyId = data.keyId,
                            razorpayOrderId = data.razorpayOrder?.id.orEmpty(),
                            amount = data.razorpayOrder?.amount ?: 0,
                            currency = data.razorpayOrder?.currency ?: "INR",
                            customerName = customerName,
                            customerMobile = customerMobile
                        )
                    } else {
                        // A 2xx status with no parsable body is treated as a setup failure.
                        _error.value = "Payment setup failed"
                    }

                } else {
                    _error.value = "Payment setup failed: ${response.code()}"
                }

            } catch (e: Exception) {
                _error.value = e.message ?: "Payment setup failed"
            } finally {
                _placing.value = false
            }
        }
    }

    // 🔐 VERIFY PAYMENT
    fun verifyAndCreateOrder(
        razorpayOrderId: String,
        razorpayPaymentId: String,
        razorpaySignature: String,
        cartItems: List<CartItemModel>,
        customerName: String,
        delivery: DeliveryCheckResponse,
        address: Address
    ) {
        // Unlike the other two methods, this one has no empty-cart guard. It sends whatever list
        // it is given.
        viewModelScope.launch {
            _placing.value = true
            _error.value = null

            try {
                // Totals and items are rebuilt from these arguments, not read from razorpayIntent.
                // Passing a different cart or delivery than at setup therefore changes what is
                // sent here.
                val itemsTotal = cartItems.sumOf { it.price * it.qty }
                val deliveryCharge = delivery.shippingCharge

                val orderItems = cartItems.map {
                    OrderItemRequest(
                        productId = it.productId,
                        variantId = it.variantId,
                        name = it.name,
                        qty = it.qty,
                        price = it.price
                    )
                }

                val addressReq = DeliveryAddressRequest(
                    name = address.name,
                    phone = address.phone,
                    line1 = address.line1,
                    line2 = address.line2,
                    city = address.city,
                    state = address.state,
                    pincode = address.pincode
                )

                // Carries the gateway's three identifiers together with the full order, so a
                // single call both checks the payment and creates the order.
                val request = VerifyAndCreateRequest(
                    razorpay_order_id = razorpayOrderId,
                    razorpay_payment_id = razorpayPaymentId,
                    razorpay_signature = razorpaySignature,
                    items = orderItems,
                    total = itemsTotal,
                    shippingCharge = deliveryCharge,
                    grandTotal = itemsTotal + deliveryCharge,
                    customerName = customerName,
                    deliveryAddress = addressReq,
                    paymentMode = "ONLINE"
                )

                val response = orderApi.verifyAndCreateOrder(request)

                if (response.isSuccessful) {
                    val orderId = response.body()?.order?._id.orEmpty()
                    if (orderId.isNotEmpty()) {
                        _navigateSuccess.value = orderId
                    } else {
                        _error.value = "Order placed but ID missing"
                    }
                } else {
                    // A non-2xx status here is reported as a verification failure, with the status
                    // code appended.
                    _error.value = "Verification failed: ${response.code()}"
                }

            } catch (e: Exception) {
                _error.value = e.message ?: "Verification failed"
            } finally {
                _placing.value = false
            }
        }
    }

    /**
     * Resetting to null stops a collector from acting on the same intent again.
     */
    fun clearRazorpayIntent() {
        _razorpayIntent.value = null
    }

    fun clearNavigateSuccess() {
        _navigateSuccess.value = null
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * Lets code outside this class write into the same error flow that the requests use, so the
     * screen shows one stream of messages.
     */
    fun showError(message: String) {
        _error.value = message
    }
}
