package com.solnetix.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 8: the heart on a product page saves it, the wishlist screen lists it, the heart again removes it. */
@Config(qualifiers = "w400dp-h1400dp")
class WishlistTest : AppTest() {
    @Test fun saveSeeAndRemove() {
        val name = "Nova Type-C Cable 1m"
        waitForText(name)
        rule.onAllNodesWithText(name)[0].performClick()
        waitForText("Add to Cart")
        rule.onNodeWithContentDescription("Wishlist").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("Shop by Brands")
        rule.onNodeWithContentDescription("Wishlist").performClick()
        waitForText("My Wishlist")
        waitForText(name)
        rule.onNodeWithText(name).performClick()
        waitForText("Add to Cart")
        rule.onNodeWithContentDescription("Wishlist").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("Your wishlist is empty")
    }
}
