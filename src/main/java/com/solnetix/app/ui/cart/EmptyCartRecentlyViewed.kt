/*
 * Shows a "Recently Viewed" section on the empty-cart screen: a short orange accent bar and a
 * heading, then a horizontally scrolling row of product cards. Each card shows the product image
 * cropped to a fixed box above the product name, and a click runs the handler built from the
 * caller's onProductClick and that product. The composable holds no state, and an empty list still
 * draws the heading above an empty row.
 */
package com.solnetix.app.ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.solnetix.app.data.local.RecentProduct

/**
 * Each product id must be unique in recentlyViewed, because the ids are the lazy row's item keys
 * and Compose rejects duplicate keys.
 */
@Composable
internal fun EmptyCartRecentlyViewed(
    recentlyViewed: List<RecentProduct>,
    onProductClick: (String) -> Unit
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp)) {
        Row(
            Modifier.padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 3dp by 18dp bar with 2dp corners sits to the left of the heading.
            Box(
                Modifier.width(3.dp).height(18.dp)
                    .background(Color(0xFFF97316), RoundedCornerShape(2.dp))
            )
            Spacer(Modifier.width(8.dp))
            Text(
                "Recently Viewed",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1A1A1A)
            )
        }
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keying by id keeps each card tied to its product when the list changes order. In the
            // card's modifiers, clip comes before background and clickable, so the fill and the
            // click ripple stay inside the 10dp rounded corners.
            items(recentlyViewed, key = { it.id }) { product ->
                Column(
                    Modifier.width(110.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .clickable(onClick = ProductClickHandler(onProductClick, product))
                        .border(0.5.dp, Color(0xFFEEEEEE), RoundedCornerShape(10.dp))
                ) {
                    // Crop fills the full 110dp card width at a 100dp height. The top corners are
                    // clipped to match the card's radius.
                    AsyncImage(
                        model = product.imageUrl,
                        contentDescription = product.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().height(100.dp)
                            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                            .background(Color(0xFFF9F6F6))
                    )
                    // Setting minLines and maxLines both to 2 keeps every card the same height,
                    // even when a name is only one line.
                    Text(
                        product.name,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF1A1A1A),
                        maxLines = 2,
                        minLines = 2,
                        modifier = Modifier.padding(start = 7.dp, end = 7.dp, top = 7.dp, bottom = 9.dp)
                    )
                }
            }
        }
        // This spacer adds 80dp of empty space inside the column, below the row of cards.
        Spacer(Modifier.height(80.dp))
    }
}
