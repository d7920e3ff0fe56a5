/*
 * Signed in as the seeded user, opens Profile, checks the loaded fields, then types input in edit
 * mode that the field filters must reject. It saves twice: first with an email the stub refuses,
 * which keeps edit mode and shows an error; then with a valid one, after which edit mode ends, a
 * toast confirms, and the server's profile holds the new name, email and second phone.
 */
package com.solnetix.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.solnetix.app.data.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The profile loads, is edited and saved; the fields' checks and a refused email. */
@Config(qualifiers = "w400dp-h1400dp")
class ProfileTest : AppTest(mobile = "9876543210") {
    @Test fun profileLoadEditSaveAndFieldChecks() {
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        waitForText("Asha Verma")
        rule.onNodeWithText("Profile").performClick()
        waitForText("asha@example.com")
        rule.onNodeWithText("Asha").assertExists()
        rule.onNodeWithText("Verma").assertExists()
        rule.onNodeWithText("1992-04-18").assertExists()
        rule.onNodeWithText("Edit").performClick()
        waitForText("Editing")

        // Names keep letters and spaces only; the second phone takes digits, at most 10.
        rule.onNodeWithText("Verma").performTextReplacement("Verma-Rao 2")
        // 'Verma-Rao 2' becomes 'VermaRao ': the hyphen and the digit are dropped, the space is
        // kept.
        rule.onNodeWithText("VermaRao ").assertExists()
        // '98a76' keeps only its digits, so the field reads 9876 and the next lines find it by
        // that text.
        rule.onNodeWithText("Optional").performTextInput("98a76")
        // Eleven digits are refused whole: the field still reads exactly 9876, so the next line
        // finds it again.
        rule.onNodeWithText("9876").performTextReplacement("98765432101")
        rule.onNodeWithText("9876").performTextReplacement("9876500000")

        // An email the server refuses: the save fails and edit mode stays.
        rule.onNodeWithText("asha@example.com").performTextReplacement("asha@nowhere")
        rule.onNodeWithText("Save").performClick()
        waitForText("Update failed")
        rule.onNodeWithText("Editing").assertExists()

        rule.onNodeWithText("asha@nowhere").performTextReplacement("asha.v@example.com")
        rule.onNodeWithText("Save").performClick()
        // Edit mode ending shows the save has come back.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Editing").fetchSemanticsNodes().isEmpty() }
        rule.runOnIdle { assertEquals("Profile updated", ShadowToast.getTextOfLatestToast()) }
        // The saved name joins first and last name with a space: Asha + VermaRao.
        val saved = runBlocking { ApiClient.profileApi.getProfile("9876543210").body()!!.profile!! }
        assertEquals(listOf("Asha VermaRao", "asha.v@example.com", "9876500000"), listOf(saved.name, saved.email, saved.secondaryPhone))
    }
}
