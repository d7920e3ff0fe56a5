/*
 * Seeds two notifications straight into NotificationStore, then opens Account → Notifications. It
 * checks the order by on-screen position, the unread count before and after Mark read, and that
 * Clear empties both the screen and the stored list.
 */
package com.solnetix.app

import android.os.Looper
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solnetix.app.data.local.NotificationStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Notifications listed newest first, marked read, cleared. */
@Config(qualifiers = "w400dp-h1400dp")
class NotificationsTest : AppTest(mobile = "7000000019") {
    @Test fun listedMarkedReadAndCleared() {
        val store = NotificationStore(rule.activity.applicationContext)
        runBlocking {
            store.add("Order shipped", "Your order is on its way")
            store.add("Price drop", "Buds Air now 2499")
        }
        waitForText("Shop by Brands")
        rule.onNodeWithText("Account").performClick()
        rule.onNodeWithText("Notifications").performClick()
        waitForText("Buds Air now 2499")
        // Price drop was added second, so newest first puts it higher, with a smaller top
        // coordinate.
        assertTrue(rule.onNodeWithText("Price drop").getBoundsInRoot().top < rule.onNodeWithText("Order shipped").getBoundsInRoot().top)
        assertEquals(2, runBlocking { store.unreadCount.first() })

        rule.onNodeWithContentDescription("Mark read").performClick()
        // Idles the main looper on each poll so the store's update can land before the count is
        // read again.
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { store.unreadCount.first() } == 0 }
        rule.onNodeWithContentDescription("Clear").performClick()
        waitForText("No notifications yet")
        assertEquals(emptyList<Any>(), runBlocking { store.notifications.first() })
    }
}
