/*
 * Signs in a seeded customer before launch and checks the account page's links. It then logs out
 * and checks the signed-out page and the emptied cookie jar. Last, it tries to sign in a number
 * that the stub treats as deleted.
 */
package com.solnetix.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.solnetix.app.ui.auth.AuthState
import com.solnetix.app.ui.auth.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The account page signed in (Asha's links) and signed out; a deleted account is refused and stays signed out. */
@Config(qualifiers = "w400dp-h1400dp")
class AccountTest : AppTest(mobile = "9876543210") {
    @Test fun accountPageSignedInSignedOutAndDeletedAccount() {
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        waitForText("Asha Verma")
        listOf("+91 9876543210", "My Orders", "Profile", "Saved Addresses", "Wishlist", "Notifications",
            "Help & Support", "About").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Logout").performClick()
        waitForText("Welcome!")
        assertFalse(App.cookieJar.hasCookie())
        listOf("My Orders", "Profile", "Logout").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        rule.onNodeWithText("Help & Support").assertExists()

        // ViewModelProvider on the activity returns the same AuthViewModel the screen uses, so its
        // states can be recorded here.
        val auth = rule.runOnIdle { ViewModelProvider(rule.activity)[AuthViewModel::class.java] }
        val states = mutableListOf<AuthState>()
        // With Dispatchers.Unconfined the collector runs at once on each emission, so a
        // short-lived AccountDeleted state is caught even if the screen moves on before the check.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { auth.authState.collect { states += it } }
        rule.onNodeWithText("Login / Sign Up").performClick()
        rule.onNodeWithText("e.g. 9876543210").performTextInput("9000000001")
        rule.onNodeWithText("Send OTP").performClick()
        waitForText("This account has been deleted")
        job.cancel()
        // The recorded list becomes the failure message, showing which states did pass through.
        assertTrue(states.toString(), AuthState.AccountDeleted in states)
    }
}
