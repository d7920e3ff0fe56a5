/*
 * Holds the sign-in state for the UI as state flows and moves it through an OTP sign-in. sendOtp
 * stores the mobile number that verifyOtp and resendOtp reuse, and each successful send restarts a
 * 30-second countdown that reopens resending. On creation it checks for a stored cookie session
 * and starts listening to auth events, which, like logout, clear the cookie jar and the current
 * user. sendOtp, verifyOtp, updateProfile and checkSession with a cookie set Loading before
 * calling the repository, then settle on LoggedIn, NeedsProfileSetup, OtpSent, Idle or Error from
 * the result.
 */
package com.solnetix.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.App
import com.solnetix.app.data.model.User
import com.solnetix.app.data.repository.AuthRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {
    private val repository = AuthRepository()

    /**
     * Starts as Loading so the UI shows progress until checkSession, run from init, settles it;
     * with no cookie it becomes Idle at once.
     */
    private val _authState = MutableStateFlow<AuthState>(AuthState.Loading)
    val authState: StateFlow<AuthState> = _authState

    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser

    // OTP flow: store mobile during OTP verification
    private val _mobile = MutableStateFlow("")
    val mobile: StateFlow<String> = _mobile

    /**
     * Seconds left before resending is allowed; the countdown publishes 30 down to 1 and never 0.
     */
    private val _resendTimer = MutableStateFlow(30)
    val resendTimer: StateFlow<Int> = _resendTimer

    /**
     * False until a countdown finishes; only the timer coroutine sets it true.
     */
    private val _canResend = MutableStateFlow(false)
    val canResend: StateFlow<Boolean> = _canResend

    private var resendTimerJob: Job? = null

    init {
        checkSession()
        observeAuthEvents()
    }

    private fun observeAuthEvents() {
        viewModelScope.launch {
            AuthEventBus.events.collect { event ->
                when (event) {
                    is AuthEvent.AccountDeleted -> {
                        App.cookieJar.clearAll()
                        _currentUser.value = null
                        _authState.value = AuthState.AccountDeleted
                    }
                    is AuthEvent.SessionExpired -> {
                        App.cookieJar.clearAll()
                        _currentUser.value = null
                        _authState.value = AuthState.Idle
                    }
                }
            }
        }
    }

    // Requests an OTP for the given mobile number
    fun sendOtp(mobile: String) {
        _mobile.value = mobile
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            repository.sendOtp(mobile)
                .onSuccess {
                    _authState.value = AuthState.OtpSent
                    startResendTimer()
                }
                .onFailure { e ->
                    _authState.value = AuthState.Error(e.message ?: "OTP send failed")
                }
        }
    }

    // Verifies the OTP entered for the stored mobile number
    fun verifyOtp(otp: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            // Verifies against the number last passed to sendOtp, not a number supplied here.
            repository.verifyOtp(_mobile.value, otp)
                .onSuccess { response ->
                    val user = response.user
                    // A success without a user is treated as a failure. The user is stored before
                    // the state changes, so a screen reacting to NeedsProfileSetup already sees
                    // currentUser set.
                    if (user != null) {
                        _currentUser.value = user
                        if (response.isNewUser) {
                            _authState.value = AuthState.NeedsProfileSetup
                        } else {
                            _authState.value = AuthState.LoggedIn(user)
                        }
                    } else {
                        _authState.value = AuthState.Error("Verification failed")
                    }
                }
                .onFailure { e ->
                    _authState.value = AuthState.Error(e.message ?: "Invalid OTP")
                }
        }
    }

    // Saves the profile name and updates the current user
    fun updateProfile(name: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            repository.updateProfile(name)
                .onSuccess {
                    val currentUser = _currentUser.value ?: return@onSuccess
                    // Only the name changes locally, and copy keeps the other user fields; the
                    // success value is not read.
                    val updated = currentUser.copy(name = name)
                    _currentUser.value = updated
                    _authState.value = AuthState.LoggedIn(updated)
                }
                .onFailure { e ->
                    _authState.value = AuthState.Error(e.message ?: "Profile update failed")
                }
        }
    }

    fun checkSession() {
        // No cookie means no session to restore, so the network call is skipped.
        if (!App.cookieJar.hasCookie()) {
            _authState.value = AuthState.Idle
            return
        }
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            repository.getMe()
                .onSuccess { response ->
                    val user = response.user
                    if (user != null) {
                        _currentUser.value = user
                        _authState.value = AuthState.LoggedIn(user)
                    } else {
                        _authState.value = AuthState.Idle
                    }
                }
                .onFailure {
                    // Any getMe failure is treated as signed out rather than Error, so no error
                    // message appears at startup.
                    _authState.value = AuthState.Idle
                }
        }
    }

    fun resendOtp() {
        viewModelScope.launch {
            // Unlike sendOtp this does not set Loading first, so the current state stays in place
            // while the request runs.
            repository.sendOtp(_mobile.value)
                .onSuccess {
                    _authState.value = AuthState.OtpSent
                    startResendTimer()
                }
                .onFailure { e ->
                    _authState.value = AuthState.Error(e.message ?: "OTP send failed")
                }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The result of logout is not checked, so cookies and the user are cleared locally
            // either way.
            repository.logout()
            App.cookieJar.clearAll()
            _currentUser.value = null
            _authState.value = AuthState.Idle
        }
    }

    private fun startResendTimer() {
        _canResend.value = false
        _resendTimer.value = 30
        // A new countdown replaces the running one, so only the latest opens resending.
        resendTimerJob?.cancel()
        resendTimerJob = viewModelScope.launch {
            // The loop publishes 30, 29 and so on down to 1, waiting one second after each, so
            // canResend turns true about 30 seconds after the start.
            for (i in 30 downTo 1) {
                _resendTimer.value = i
                delay(1000)
            }
            _canResend.value = true
        }
    }

    fun resetToIdle() { _authState.value = AuthState.Idle }

    fun clearError() {
        // Only an Error is reset; any other state is left untouched.
        if (_authState.value is AuthState.Error) {
            _authState.value = AuthState.Idle
        }
    }
}
