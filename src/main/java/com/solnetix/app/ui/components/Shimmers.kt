/*
 * Skeleton placeholders for the home banner, one home section and the shop grid. All of them are
 * built from ShimmerBox, so every block shares the same sweeping light band.
 */
package com.solnetix.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnetix.app.ui.home.ProductCardSkeleton
import com.solnetix.app.ui.home.ShimmerBox

/** Placeholder of the home banner carousel. */
@Composable
fun BannerShimmer() {
    // A single full-width block 180 dp tall with rounded corners, standing in for the carousel.
    ShimmerBox(Modifier.fillMaxWidth().height(180.dp).padding(horizontal = 12.dp, vertical = 6.dp), cornerRadius = 16)
}

/** Placeholder of one home section: a title bar over a row of product cards. */
@Composable
fun HomeSectionShimmer() {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        ShimmerBox(Modifier.width(100.dp).height(16.dp))
        Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Three card skeletons side by side, each 140 dp wide.
            repeat(3) { ProductCardSkeleton() }
        }
    }
}

/** Placeholder of the shop's two-column product grid. */
@Composable
fun ShopGridShimmer() {
    Column(
        Modifier.fillMaxSize().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        repeat(3) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // weight(1f) splits each row evenly between its two boxes, matching a two-column
                // grid. Three such rows of 240 dp boxes fill the placeholder.
                repeat(2) { ShimmerBox(Modifier.weight(1f).height(240.dp), cornerRadius = 14) }
            }
        }
    }
}
