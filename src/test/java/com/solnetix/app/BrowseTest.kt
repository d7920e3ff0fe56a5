/*
 * Runs the app for a customer whose cart is seeded straight into the stub's store. It checks the
 * bottom bar, the home screen's layouts and the category browser by the text they show. The
 * top-level helpers work on any AppTest. waitExact matches whole node texts while ticking the main
 * looper's clock, and dump prints every semantics text when a wait fails. scrollTo drives the
 * screen's vertical lazy container.
 */
package com.solnetix.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.CartLine

/** Waits until a node with exactly [text] exists (or, with [gone], until none does). */
fun AppTest.waitExact(text: String, gone: Boolean = false, timeout: Long = 15_000) = try { rule.waitUntil(timeout) {
    // Each poll also moves the paused looper clock on; without that, debounced work would never
    // fire.
    tick()
    rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() != gone
} } catch (e: Throwable) { dump(); throw AssertionError("waiting for $text gone=$gone", e) }

/** Lets the main looper's clock run on (the listing's search debounce waits on it). */
fun tick(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun AppTest.dump() {
    // Walks each root's semantics tree level by level, collecting the text of every node.
    val texts = rule.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { root ->
        generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    }
    println("== DUMP: " + texts.joinToString(" | "))
}

fun AppTest.node(text: String): SemanticsNodeInteraction = rule.onNodeWithText(text)

/** Scrolls the screen's vertical lazy list or grid until [text] shows. */
fun AppTest.scrollTo(text: String) {
    // Only one node may match: the one that can scroll to an index and has a vertical range, so
    // horizontal rows on the same screen are passed over.
    rule.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        .performScrollToNode(hasText(text))
}

/**
 * Matches horizontally scrolling containers such as the banner and product rows.
 */
val horizontal = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)

@Config(qualifiers = "w400dp-h1400dp")
class BrowseTest : AppTest(mobile = MOBILE) {
    companion object { const val MOBILE = "9811100001" }

    init {
        // The user exists with two cart lines (2 + 3 units) before the activity starts.
        Backend.stub.store.run {
            // Calls the stub store directly: sendOtp's second value is the code, and verifyOtp's
            // second value is the user record.
            val (_, user, _) = verifyOtp(mapOf("mobile" to MOBILE, "otp" to sendOtp(mapOf("mobile" to MOBILE)).second))
            // The stub lives for the whole JVM, so the isEmpty check keeps a later test from
            // doubling the cart.
            if (user.cart.isEmpty()) user.cart += listOf(CartLine("p13", "p13-std", 2), CartLine("p10", "p10-std", 3))
        }
    }

    @Test fun bottomBarTabsOpenTheirScreensAndTheBadgeCountsUnits() {
        waitExact("Shop by Brands")
        // The badge shows the unit total, 5, not the number of lines, 2.
        waitExact("5")
        node("Shop").performClick(); waitExact("Sort: Default")
        node("Category").performClick(); waitExact("Brands")
        // The item count is a separate exact text with two leading spaces.
        node("Cart").performClick(); waitExact("My Cart"); waitExact("  (5 items)")
        node("Account").performClick(); waitExact("+91 $MOBILE")
        node("Home").performClick(); waitExact("Shop by Brands")
    }

    @Test fun homeShowsBannersSectionsBrandsBothLayoutsAndRecentlyViewed() {
        waitExact("Top Deals")
        rule.onNode(horizontal and hasAnyDescendant(hasContentDescription("Banner"))).assertExists()
        listOf("Shop by Category", "Popular in Mobiles & Audio", "Trending Picks", "Mobiles", "Feature Phones", "5G Phones",
            "Nova", "Pulse").forEach { waitExact(it) }
        // "carousel" (Top Deals) is a horizontal row; "grid" (Handpicked, limit 3) two to a row.
        rule.onNode(horizontal and hasAnyDescendant(hasText("Nova Type-C Cable 1m"))).assertExists()
        scrollTo("Pulse 33W Fast Charger")
        val top = { name: String -> node(name).fetchSemanticsNode().boundsInRoot.top }
        // Equal tops put the two grid products side by side, and the third starts a row below.
        assertEquals(top("Zenith Fold Z"), top("Orbit Pro 12"))
        assertTrue(top("Pulse 33W Fast Charger") > top("Orbit Pro 12"))
        // Opening a product puts it on home's recently viewed row.
        node("Orbit Pro 12").performClick()
        waitExact("Select Colour")
        rule.onNodeWithContentDescription("Back").performClick()
        waitExact("Top Deals")
        scrollTo("Recently Viewed")
        rule.onNode(horizontal and hasAnyDescendant(hasText("Orbit Pro 12"))).assertExists()
    }

    @Test fun categoryBrowserLeadsToListingsBySectionLevelAndBrand() {
        waitExact("Shop by Brands")
        fun open(section: String?, item: String, shows: List<String>, hides: List<String>) {
            node("Category").performClick()
            waitExact("Brands")
            // A section title can appear more than once, so the first match is clicked.
            if (section != null) rule.onAllNodes(hasText(section))[0].performClick()
            node(item).performClick()
            waitExact("Sort: Default")
            shows.forEach { waitExact(it) }
            // gone = true waits until the product disappears, which allows for the previous
            // listing still showing briefly.
            hides.forEach { waitExact(it, gone = true) }
        }
        open(null, "Audio", listOf("Acoustix Buds Air", "Pulse Boom Mini Speaker", "Orbit Buds Pro"), listOf("Nova X5 5G"))
        open("Popular in Mobiles & Audio", "Feature Phones", listOf("Nova Classic 105"), listOf("Nova Lite 4G", "Acoustix Buds Air"))
        open("Trending Picks", "5G Phones", listOf("Nova X5 5G", "Zenith Fold Z"), listOf("Nova Lite 4G", "Nova Classic 105"))
        open(null, "Pulse", listOf("Pulse Boom Mini Speaker", "Pulse 33W Fast Charger"), listOf("Acoustix Buds Air", "Nova X5 5G"))
    }
}
