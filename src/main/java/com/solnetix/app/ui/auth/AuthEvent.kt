package com.solnetix.app.ui.auth

// ── Events ────────────────────────────────────────────────────────────────────

sealed class AuthEvent {
    /** The server answered 403 naming the account deleted. */
    object AccountDeleted : AuthEvent()

    /** The session is no longer valid. */
    object SessionExpired : AuthEvent()
}
