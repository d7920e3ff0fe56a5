/*
 * Signs a new number in by OTP from the Account tab. The stub's last issued code is read, and a
 * different code is tried first; it must be refused without any session cookie. The real code then
 * leads to the name step, and the chosen name shows on Account.
 */
package com.solnetix.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config

/** Sign-in by OTP through the login screen, a wrong code refused, the new user's name step. */
@Config(qualifiers = "w400dp-h1400dp")
class SignInTest : AppTest() {
    @Test fun otpSignInAndNameStep() {
        val mobile = "7000000010"
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        waitForText("Login / Sign Up")
        rule.onNodeWithText("Login / Sign Up").performClick()
        waitForText("Enter Mobile Number")
        rule.onNodeWithText("e.g. 9876543210").performTextInput(mobile)
        rule.onNodeWithText("Send OTP").performClick()
        waitForText("Enter the code sent to +91 $mobile")
        // The code the stub server issued for this number.
        val code = Backend.stub.lastOtp(mobile)!!
        // The OTP field is the last text-input node on screen.
        val otpField = rule.onAllNodes(hasSetTextAction()).onLast()
        // Any code but the real one: 111111 if the real one is 000000, otherwise 000000.
        otpField.performTextInput(if (code == "000000") "111111" else "000000")
        rule.onNodeWithText("Verify").performClick()
        waitForText("Invalid OTP")
        assertFalse(App.cookieJar.hasCookie())

        otpField.performTextReplacement(code)
        rule.onNodeWithText("Verify").performClick()
        waitForText("What's your name?")
        // On the name step, the name field is the last text input.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("Meera Nair")
        rule.onNodeWithText("Continue").performClick()
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        waitForText("+91 $mobile")
        rule.onNodeWithText("Meera Nair").assertExists()
    }
}
