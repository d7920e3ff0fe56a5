/*
 * Tests the Shop tab's listing and search against the stub server's seed. addGadgets grows the
 * seed so the all-products listing spans two pages. The first test waits for the app's start to
 * cache page 1, then scrolls to its end to bring in page 2. The second searches, sorts both ways
 * and filters in stock, checking order by on-screen position, then checks recent searches: pick,
 * remove and clear all.
 */
package com.solnetix.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.SeedProduct
import stubs.SeedSku
import stubs.StubServer

/** Forty more products (Gadget 01..40, in stock), so all products (54) fill two listing pages of 40. */
fun StubServer.addGadgets() {
    // The seed list is cast to mutable and grown in place; with 14 seeded products it becomes 54,
    // and later calls see 54 and add nothing.
    @Suppress("UNCHECKED_CAST") val all = store.seed.products as MutableList<SeedProduct>
    if (all.size < 40) all += (1..40).map { i ->
        val id = "g%02d".format(i)
        SeedProduct(id, "Gadget %02d".format(i), "b-pulse", "c-cables", images = listOf(id),
            skus = listOf(SeedSku("$id-std", sellingPrice = 999.0, mrp = 1499.0, stock = 5)))
    }
}

@Config(qualifiers = "w400dp-h1400dp")
class ShopTest : AppTest() {
    /**
     * JUnit makes a new instance per test, so this runs before each test; the guard in addGadgets
     * keeps a second run from adding again.
     */
    init { Backend.stub.addGadgets() }

    /**
     * The sort button's text, used to find the scrollable grid that contains it.
     */
    private val grid = "Sort: Default"

    @Test fun listingShowsAllProductsAndLoadsTheNextPageAtTheEnd() {
        waitExact("Shop by Brands")
        // The app's start has fetched page 1 of all products; the Shop tab shows them from the cache.
        rule.waitUntil(15_000) { runBlocking { App.shopDb.shopDao().getFirstByContext("all") } != null }
        node("Shop").performClick()
        waitExact("Nova X5 5G")
        rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText(grid))).performScrollToIndex(40)  // Gadget 26, the last of page 1: page 2 follows it
        waitExact("Gadget 27")
        // The grid is found again through a page-2 item. As with index 40 for the 40th product,
        // index 54 is the 54th product, Gadget 40.
        rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Gadget 27"))).performScrollToIndex(54)
        waitExact("Gadget 40")
    }

    @Test fun searchKeepsHistorySortsAndFiltersInStock() {
        waitExact("Shop by Brands")
        node("Shop").performClick()
        waitExact("Nova X5 5G")
        val field = rule.onNode(hasSetTextAction())
        // Click, clear, type, then the IME action submits; only submitted queries enter the
        // history.
        fun search(q: String) { field.performClick(); field.performTextClearance(); field.performTextInput(q); field.performImeAction() }
        search("zenith")
        waitExact("Nova X5 5G", gone = true)
        // Sorting by top, then left, gives reading order across the grid's rows and columns.
        val order = { listOf("Zenith Fold Z", "Zenith Edge 5G", "Zenith Armor Case").sortedWith(compareBy(
            { node(it).fetchSemanticsNode().boundsInRoot.top }, { node(it).fetchSemanticsNode().boundsInRoot.left })) }
        node("Sort: Default").performClick(); node("Price: High → Low").performClick()
        waitExact("Sort: Price: High → Low")
        assertEquals(listOf("Zenith Fold Z", "Zenith Edge 5G", "Zenith Armor Case"), order())
        node("Sort: Price: High → Low").performClick(); node("Price: Low → High").performClick()
        waitExact("Sort: Price: Low → High")
        assertEquals(listOf("Zenith Armor Case", "Zenith Edge 5G", "Zenith Fold Z"), order())
        node("In stock").performClick()
        // Of the three, only Zenith Fold Z stays with In stock on.
        waitExact("Zenith Edge 5G", gone = true); waitExact("Zenith Armor Case", gone = true); waitExact("Zenith Fold Z")

        // History: only submitted queries, newest first; pick one, remove one, clear all.
        search("orbit")
        waitExact("Zenith Fold Z", gone = true)
        field.performClick(); field.performTextClearance()
        waitExact("Recent searches")
        // Keeps each query found as exactly one node, so a removed entry drops out, and orders the
        // rest top to bottom.
        val history = { listOf("orbit", "zenith").filter { rule.onAllNodes(hasText(it)).fetchSemanticsNodes().size == 1 }
            .sortedBy { node(it).fetchSemanticsNode().boundsInRoot.top } }
        assertEquals(listOf("orbit", "zenith"), history())
        // Picking an entry runs it again and makes zenith the newest.
        node("zenith").performClick()
        waitExact("Recent searches", gone = true); waitExact("Zenith Fold Z")
        field.performClick(); field.performTextClearance()
        waitExact("Recent searches")
        assertEquals(listOf("zenith", "orbit"), history())
        // The Remove icon is looked up in the unmerged tree; index 0 is the top entry, zenith.
        rule.onAllNodes(hasContentDescription("Remove"), useUnmergedTree = true)[0].performClick()
        waitExact("zenith", gone = true); waitExact("orbit")
        node("Clear all").performClick()
        waitExact("Recent searches", gone = true)
    }
}
