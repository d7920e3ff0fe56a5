package com.solnetix.app.ui.auth

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

// ── Bus ───────────────────────────────────────────────────────────────────────

/**
 * In-memory bus for session events, emitted from the OkHttp interceptor. Like RazorpayEventBus:
 * no replay, one buffer slot, so [emit] never suspends and only active collectors see an event.
 */
object AuthEventBus {

    private val _events = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 1)

    val events: SharedFlow<AuthEvent> = _events.asSharedFlow()

    fun emit(event: AuthEvent) {
        _events.tryEmit(event)
    }
}
