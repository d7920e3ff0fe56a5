/*
 * Drives the account view models, the cookie jar, the notification store and the error-text helper
 * directly, with no screen, against the stub server. View-model work resumes on Robolectric's
 * paused main looper. The until helper polls a condition while idling that looper, and idleFor
 * moves its clock on to run the OTP resend countdown. Cases that stop the stub restart it on the
 * same port in a finally block, so later requests still reach it.
 */
package com.solnetix.app

import android.os.Looper
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.PersistentCookieJar
import com.solnetix.app.data.local.NotificationStore
import com.solnetix.app.data.repository.errorMessage
import com.solnetix.app.ui.account.ProfileViewModel
import com.solnetix.app.ui.auth.AuthState
import com.solnetix.app.ui.auth.AuthViewModel
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** The rules under the account jobs: sign-in states, session cookies, notifications, profile fields, error texts. */
class AccountRulesTest : AppTest() {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Runs the main looper (where view-model coroutines resume) until [done]. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each pass sleeps briefly so background network calls can finish, then runs whatever the
        // main looper has queued; the ten-second wall-clock limit turns a hang into a failure.
        while (!done()) { assertTrue("timed out", System.currentTimeMillis() < end); Thread.sleep(20); looper.idle() }
    }

    @Test fun authViewModelOtpStatesResendTimerAndAKnownCustomer() {
        val vm = AuthViewModel()
        assertEquals(AuthState.Idle, vm.authState.value)
        vm.sendOtp("7000000031")
        until { vm.authState.value == AuthState.OtpSent }
        assertEquals(30 to false, vm.resendTimer.value to vm.canResend.value)
        // The countdown starts at 30 and falls by one each simulated second, so idling ten seconds
        // leaves 20 with resending still closed.
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(20 to false, vm.resendTimer.value to vm.canResend.value)
        // A resend restarts the countdown; the first one's end no longer opens resending.
        vm.resendOtp()
        until { vm.resendTimer.value == 30 }
        looper.idleFor(Duration.ofSeconds(25))
        assertEquals(5 to false, vm.resendTimer.value to vm.canResend.value)
        looper.idleFor(Duration.ofSeconds(10))
        // Thirty-five simulated seconds after the resend, the timer reads 1 and resending is open;
        // the test pins that end state rather than 0.
        assertEquals(1 to true, vm.resendTimer.value to vm.canResend.value)
        vm.resendOtp()
        until { !vm.canResend.value }
        assertEquals(30, vm.resendTimer.value)
        // A resend that fails says so, and leaves resending open.
        looper.idleFor(Duration.ofSeconds(31))
        // The port is kept so the stub returns at the same base URL the app was given; the finally
        // restarts it even when an assertion fails.
        val port = Backend.stub.port
        Backend.stub.stop()
        try {
            vm.resendOtp()
            until { vm.authState.value is AuthState.Error }
            assertTrue(vm.canResend.value)
        } finally { Backend.stub.start(port) }

        // A known customer goes straight to LoggedIn.
        vm.sendOtp("9123456780")
        until { vm.authState.value == AuthState.OtpSent }
        // lastOtp reads the code the stub logged for this number, so verification needs no message
        // delivery.
        vm.verifyOtp(Backend.stub.lastOtp("9123456780")!!)
        until { vm.authState.value is AuthState.LoggedIn }
        assertEquals("Ravi Kumar", vm.currentUser.value!!.name)
    }

    @Test fun cookieJarPersistsExpiresAndClears() {
        val ctx = rule.activity.applicationContext
        val url = "http://127.0.0.1/".toHttpUrl()
        val jar = PersistentCookieJar(ctx)
        // Three cookies go in: a session cookie with no expiry, one already expired by Max-Age=0,
        // and one that lives 400 ms.
        jar.saveFromResponse(url, listOf(
            Cookie.parse(url, "customerToken=abc; Path=/")!!,
            Cookie.parse(url, "gone=1; Max-Age=0")!!,
            Cookie.Builder().name("brief").value("1").domain("127.0.0.1").expiresAt(System.currentTimeMillis() + 400).build()
        ))
        assertEquals(setOf("customerToken", "brief"), PersistentCookieJar(ctx).loadForRequest(url).map { it.name }.toSet())
        assertEquals(emptyList<Cookie>(), jar.loadForRequest("http://example.com/".toHttpUrl()))
        // After 500 ms the 400 ms cookie has expired, which leaves only the session cookie.
        Thread.sleep(500)
        val again = PersistentCookieJar(ctx)
        assertEquals(listOf("customerToken=abc"), again.loadForRequest(url).map { "${it.name}=${it.value}" })
        assertTrue(again.hasCookie())
        again.clearAll()
        assertFalse(again.hasCookie())
        // clearAll empties storage too, so a jar built afterwards finds nothing.
        assertFalse(PersistentCookieJar(ctx).hasCookie())
    }

    @Test fun notificationStoreKeepsTheNewestFifty() = runBlocking {
        val store = NotificationStore(rule.activity.applicationContext)
        // Titles run T0 to T50, so the list is newest first and the oldest, T0, is dropped to keep
        // 50.
        repeat(51) { store.add("T$it", "B$it") }
        val list = store.notifications.first()
        assertEquals(50, list.size)
        assertEquals("T50" to "T1", list.first().title to list.last().title)
    }

    @Test fun profileViewModelNameSplitJoinAndCancelAfterAnError() {
        val refused = ProfileViewModel() // signed out: the load fails and says so
        refused.loadProfile("7000000032")
        until { refused.error.value == "Failed to load profile" }
        // signIn puts the session cookie in the shared jar, so view models created after it act as
        // this customer.
        signIn("7000000032")
        val vm = ProfileViewModel()
        vm.firstName.value = "Ana"
        vm.lastName.value = ""
        // With an empty last name, the first name alone is saved as the whole name, as the
        // getProfile check shows.
        vm.saveProfile()
        until { vm.saved.value }
        assertEquals("Ana", runBlocking { ApiClient.profileApi.getProfile("7000000032").body()!!.profile!!.name })
        vm.lastName.value = "Maria Lopez"
        vm.saveProfile()
        until { !vm.loading.value && vm.saved.value }
        // Reloading splits the stored name at its first word: "Ana" becomes the first name and
        // "Maria Lopez" stays together as the last name.
        val loaded = ProfileViewModel()
        loaded.loadProfile("7000000032")
        until { loaded.firstName.value.isNotEmpty() }
        assertEquals("Ana" to "Maria Lopez", loaded.firstName.value to loaded.lastName.value)
        loaded.email.value = "not-an-email"
        loaded.saveProfile()
        until { loaded.error.value != null }
        // cancelEdit clears the validation error but keeps what was typed in the email field.
        loaded.cancelEdit()
        assertEquals(null to "not-an-email", loaded.error.value to loaded.email.value)
    }

    @Test fun errorMessageFallsBackToTheCode() {
        // A plain-text body and a JSON body with an empty message both fall back to "Request
        // failed (code)".
        assertEquals("Request failed (502)", errorMessage(Response.error<Any>(502, "Bad gateway".toResponseBody())))
        assertEquals("Request failed (500)", errorMessage(Response.error<Any>(500, "{\"message\":\"\"}".toResponseBody())))
    }
}
