package com.solnetix.app

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

// ── Bus ───────────────────────────────────────────────────────────────────────

/**
 * In-memory event bus for Razorpay payment results.
 *
 * [SharedFlow] with replay=0 behaves as a "hot" broadcast channel: events are only
 * delivered to collectors that are active at the moment of emission. One slot of
 * extra buffer lets [MutableSharedFlow.tryEmit] succeed without suspending.
 */
object RazorpayEventBus {

    /**
     * With replay 0 and one extra buffer slot, a late collector never sees past events, and a slow
     * one can block only one pending event.
     */
    private val _events = MutableSharedFlow<RazorpayEvent>(extraBufferCapacity = 1)

    /** Collect this to receive Razorpay payment results. */
    val events: SharedFlow<RazorpayEvent> = _events.asSharedFlow()

    /**
     * Publishes a successful payment.
     * @param paymentId  razorpay_payment_id
     * @param orderId    razorpay_order_id
     * @param signature  razorpay_signature
     */
    fun emitSuccess(paymentId: String, orderId: String, signature: String) {
        // tryEmit's result is ignored, so an event is lost if no collector is active or the buffer
        // is full.
        _events.tryEmit(
            RazorpayEvent.Success(
                razorpayPaymentId = paymentId,
                razorpayOrderId   = orderId,
                razorpaySignature = signature
            )
        )
    }

    /** Publishes a failed payment. */
    fun emitFailure(errorCode: Int, message: String) {
        _events.tryEmit(RazorpayEvent.Failure(errorCode, message))
    }
}
