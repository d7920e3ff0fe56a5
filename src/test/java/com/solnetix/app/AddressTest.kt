/*
 * Drives the saved-address screen for a fresh customer through the UI and checks the results
 * against the stub's address API. The add helper fills the form with a pincode one digit short. It
 * checks that Save stays disabled then and after a non-digit, and becomes enabled only once the
 * last digit is typed. The final part stops the stub to see that both a failed save and a failed
 * load are reported on screen.
 */
package com.solnetix.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solnetix.app.data.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Saved addresses of a new customer: add two, make the second default, delete the first. */
@Config(qualifiers = "w400dp-h1400dp")
class AddressTest : AppTest(mobile = "7000000013") {
    /**
     * shows is the text that must appear after saving: by default the new address line, or an
     * error text when the save is expected to fail.
     */
    private fun add(name: String, line1: String, pincode: String, shows: String = line1) {
        rule.onNodeWithText("+ Add New").performClick()
        mapOf("Full Name" to name, "Mobile Number" to "7000000013", "Address Line 1" to line1, "City" to "Mumbai",
            "State" to "Maharashtra", "Pincode" to pincode.dropLast(1)).forEach { (label, v) ->
            rule.onNodeWithText(label).performTextInput(v)
        }
        rule.onNodeWithText("Save Address").assertIsNotEnabled()
        rule.onNodeWithText("Pincode").performTextInput("x")
        rule.onNodeWithText("Save Address").assertIsNotEnabled()
        rule.onNodeWithText("Pincode").performTextInput(pincode.takeLast(1))
        rule.onNodeWithText("Save Address").assertIsEnabled().performClick()
        waitForText(shows)
    }

    @Test fun addSetDefaultAndDelete() {
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        rule.onNodeWithText("Saved Addresses").performClick()
        waitForText("No saved addresses yet")
        add("Home", "1 Sea View", "400001")
        // The first address a new customer saves is marked default without being asked.
        rule.onNodeWithText("DEFAULT").assertExists()
        add("Office", "9 Hill Road", "400002")
        rule.onNodeWithText("Set as Default").performClick()
        // The server's list, not the screen, decides when the default has moved to Office.
        rule.waitUntil(10_000) {
            runBlocking { ApiClient.addressApi.getAddresses().body()!! }.single { it.isDefault }.name == "Office"
        }
        // Once a single card offers Set as Default the list has settled; the first Delete then
        // belongs to Home, as the remaining server list confirms.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Set as Default").fetchSemanticsNodes().size == 1 }
        rule.onAllNodesWithText("Delete")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1 Sea View", substring = true).fetchSemanticsNodes().isEmpty() }
        val left = runBlocking { ApiClient.addressApi.getAddresses().body()!! }
        assertEquals(listOf("Office" to true), left.map { it.name to it.isDefault })
        rule.onNodeWithText("DEFAULT").assertExists()

        // With the server down, a failed save and a failed load say so.
        val port = Backend.stub.port
        Backend.stub.stop()
        try {
            add("Flat", "5 Bay Road", "400003", shows = "Failed to save address")
            rule.onNodeWithContentDescription("Back").performClick()
            rule.onNodeWithText("Saved Addresses").performClick()
            waitForText("Failed to load addresses")
            rule.onNodeWithText("No saved addresses yet").assertDoesNotExist()
        } finally { Backend.stub.start(port) }
    }
}
