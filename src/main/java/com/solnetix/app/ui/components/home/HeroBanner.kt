/*
 * Shows banner images in a horizontally scrolling strip 180dp tall, loading each image
 * asynchronously from its URL.
 */
package com.solnetix.app.ui.components.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnetix.app.data.model.HomeBanner

/**
 * An empty banner list still takes up the full-width 180dp strip, just with no images.
 */
@Composable
fun HeroBanner(
    banners: List<HomeBanner>
) {
    // Horizontal row of banners
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
    ) {

        // fillParentMaxWidth makes each image as wide as the row, so one banner fills the view at
        // a time; Crop scales it to cover the height and trims any overflow.
        items(banners) { banner ->

            AsyncImage(
                model = banner.imageUrl,
                contentDescription = "Banner",
                modifier = Modifier
                    .fillParentMaxWidth()
                    .height(180.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}
