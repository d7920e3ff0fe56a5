/*
 * Launches the app against the stub server, confirms through reflection that the activity's lazily
 * built update manager exists once home shows, then opens About from the Account tab and looks for
 * the version line.
 */
package com.solnetix.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The update check at start reaches Play's app-update and the app runs on; About opens. */
@Config(qualifiers = "w400dp-h1400dp")
class AboutTest : AppTest() {
    @Test fun updateCheckAtStartThenAboutOpens() {
        waitForText("Shop by Brands")
        // A by-lazy property is held in a field named after it with a $delegate suffix, and
        // isInitialized reports whether its value was ever requested.
        val manager = MainActivity::class.java.getDeclaredField("appUpdateManager\$delegate")
            .apply { isAccessible = true }.get(rule.activity) as Lazy<*>
        assertTrue(manager.isInitialized())
        rule.onNodeWithText("Account").performClick()
        rule.onNodeWithText("About").performClick()
        waitForText("About Velmora")
        rule.onNodeWithText("Version 1.0.0").assertExists()
    }
}
