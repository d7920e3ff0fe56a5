/*
 * With the stored session for the seeded number, the splash hands over to home, and Account shows
 * the user's name.
 */
package com.solnetix.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

class StartTest : AppTest(mobile = "9876543210") {
    @Test fun splashHandsOverToHomeWithTheStoredSession() {
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        waitForText("Asha Verma")
    }
}
