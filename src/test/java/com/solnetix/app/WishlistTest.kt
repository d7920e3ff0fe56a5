package com.solnetix.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The heart on a product page saves it, the wishlist screen lists it, also when no listing
 * has it cached, and the heart again removes it.
 */
@Config(qualifiers = "w400dp-h1400dp")
class WishlistTest : AppTest() {
    /** Opens the product by name from the screen shown, taps its heart, and goes back. */
    private fun toggle(name: String) {
        waitForText(name)
        rule.onAllNodesWithText(name)[0].performClick()
        waitForText("Add to Cart")
        rule.onNodeWithContentDescription("Wishlist").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
    }

    @Test fun saveSeeAndRemove() {
        val name = "Nova Type-C Cable 1m"
        val uncached = "Zenith Fold Z"
        toggle(name)
        waitForText("Shop by Brands")
        scrollTo(uncached)
        toggle(uncached)
        // As after the purge of day-old listings, the cache has no row for the second product.
        App.shopDb.openHelper.writableDatabase.execSQL("DELETE FROM shop_products WHERE name = ?", arrayOf(uncached))
        waitExact("Add to Cart", gone = true)
        rule.onNodeWithContentDescription("Wishlist").performClick()
        waitForText("My Wishlist")
        toggle(name)
        toggle(uncached)
        waitForText("Your wishlist is empty")
    }
}
