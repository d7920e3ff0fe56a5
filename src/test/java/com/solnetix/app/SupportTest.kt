package com.solnetix.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The account-deletion request sent from Help & Support with its reason; a second one is refused.
 * Default small screen: under Robolectric a text field in a dialog never gets idle with the tall qualifier.
 */
class SupportTest : AppTest(mobile = "7000000018") {
    @Test fun deletionRequestSentWithReason() {
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        rule.onNodeWithText("Help & Support").performScrollTo().performClick()
        // No mail app on the device: Email Support says so instead of crashing.
        shadowOf(rule.activity.application).checkActivities(true)
        rule.onNodeWithText("Email Support").performScrollTo().performClick()
        rule.runOnIdle { assertEquals("No email app found", ShadowToast.getTextOfLatestToast()) }
        rule.onNodeWithText("Delete Account").performScrollTo().performClick()
        rule.onNodeWithText("Reason for deletion (optional)").performTextInput("Moving abroad")
        rule.onNodeWithText("Delete").performClick()
        waitForText("Request Submitted")
        assertEquals(listOf("7000000018" to "Moving abroad"),
            Backend.stub.store.deleteRequests.map { it["mobile"] to it["reason"] })
        rule.onNodeWithText("Done").performClick()

        rule.onNodeWithText("Delete Account").performScrollTo().performClick()
        rule.onNodeWithText("Delete").performClick()
        waitForText("A deletion request is already under review")
        assertEquals(1, Backend.stub.store.deleteRequests.size)
    }
}
