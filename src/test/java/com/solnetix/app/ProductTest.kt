package com.solnetix.app

import androidx.compose.ui.test.performClick
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w400dp-h1400dp")
class ProductTest : AppTest() {
    @Test fun colourAndVariantSetPriceAndStockAndSimilarProductsShow() {
        waitExact("Shop by Brands")
        node("Shop").performClick()
        waitExact("Nova X5 5G")
        node("Nova X5 5G").performClick()
        // Black first, with its first SKU in stock: 8GB + 128GB at 17,999 of 21,999.
        waitExact(" — Black"); waitExact("₹17,999"); waitExact("18% off"); waitExact("In Stock")
        // Blue's 128GB is sold out, so its 256GB (19,999 of 23,999) is taken.
        node("Blue").performClick()
        waitExact(" — Blue"); waitExact("16% off"); waitExact("In Stock")
        node("8GB + 128GB").performClick()
        waitExact("18% off"); waitExact("Out of Stock")
        rule.waitUntil(10_000) { runCatching { scrollTo("Similar Products") }.isSuccess } // shown once they have loaded
        waitExact("Nova Lite 4G"); waitExact("Orbit Pro 12")
    }
}
