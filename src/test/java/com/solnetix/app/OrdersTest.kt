/*
 * Signed in as the seeded user, walks My Orders and checks each seeded status is listed. A shipped
 * order's tracker stops before delivery and offers no invoice. A delivered order's invoice is
 * handed to the system DownloadManager, and the request Robolectric records must carry the stub's
 * invoice URL and a Cookie header holding the cookie jar's customerToken.
 */
package com.solnetix.app

import android.app.DownloadManager
import android.content.Context
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solnetix.app.data.api.ApiClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** My orders, an order's detail with its tracker, and a delivered order's invoice requested with the session cookie. */
@Config(qualifiers = "w400dp-h1400dp")
class OrdersTest : AppTest(mobile = "9876543210") {
    @Test fun myOrdersDetailTrackerAndInvoice() {
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        rule.onNodeWithText("My Orders").performClick()
        waitForText("ORD1001")
        listOf("Delivered", "Shipped", "Packed", "Order Placed", "Cancelled").forEach { rule.onNodeWithText(it).assertExists() }

        // A shipped order: the tracker stops at its step, and no invoice is offered.
        rule.onNodeWithText("ORD1002").performClick()
        waitForText("Order Progress")
        rule.onNodeWithText("Order is on its way").assertExists()
        rule.onNodeWithText("Package delivered successfully").assertDoesNotExist()
        rule.onNodeWithText("📄 Download Invoice").assertDoesNotExist()
        rule.onNodeWithContentDescription("Back").performClick()

        waitForText("ORD1001")
        rule.onNodeWithText("ORD1001").performClick()
        waitForText("Package delivered successfully")
        rule.onNodeWithText("📄 Download Invoice").performClick()
        val dm = rule.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // runOnIdle lets the enqueue finish first; the first of download ids 0 to 3 with a
        // recorded request is taken.
        val request = rule.runOnIdle { (0L..3L).firstNotNullOf { shadowOf(dm).getRequest(it) } }
        val url = shadowOf(request).uri.toString()
        assertEquals(Backend.stub.baseUrl + "orders/o-1001/invoice", url)
        // single fails unless the jar holds exactly one customerToken for the API base URL.
        val token = App.cookieJar.loadForRequest(ApiClient.BASE_URL.toHttpUrl()).single { it.name == "customerToken" }.value
        // Exactly one Cookie header; a missing or doubled one makes single throw.
        val cookie = shadowOf(request).requestHeaders.single { it.first == "Cookie" }.second
        assertEquals("customerToken=$token", cookie)
    }
}
