/*
 * The states of the sign-in flow: loading, idle, OTP sent, name needed, account deleted, signed in
 * with a user, or an error message.
 */
package com.solnetix.app.ui.auth

import com.solnetix.app.data.model.User

// ── Sign-in state ─────────────────────────────────────────────────────────────

sealed class AuthState {
    object Loading : AuthState()
    object Idle : AuthState()
    object OtpSent : AuthState()
    object NeedsProfileSetup : AuthState()
    object AccountDeleted : AuthState()
    data class LoggedIn(val user: User) : AuthState()
    data class Error(val message: String) : AuthState()
}
