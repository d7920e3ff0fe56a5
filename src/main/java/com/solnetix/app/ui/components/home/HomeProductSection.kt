/*
 * Draws a home feed section's products as cards in one of two layouts: a grid two to a row, or a
 * horizontal scrolling row. Both layouts share a header with a View All link and the same card.
 * Each card reads the wishlisted ids from WishlistViewModel and calls toggle with the product id,
 * so its heart follows that flow. A tap elsewhere on the card passes the product id to
 * onProductClick. A section without products draws nothing, not even its header.
 */
package com.solnetix.app.ui.components.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnetix.app.data.model.HomeSection
import com.solnetix.app.data.model.Product
import com.solnetix.app.ui.wishlist.WishlistViewModel

/** A "grid" home section: its products two to a row. */
@Composable
fun HomeProductSection(
    section: HomeSection,
    onProductClick: (String) -> Unit,
    onViewAll: () -> Unit,
    wishlistViewModel: WishlistViewModel
) {
    // Returning early also skips the header, so an empty section leaves neither a title nor a gap.
    if (section.products.isEmpty()) return
    // Collected per section; each change of wishlistedIds recomposes the hearts of this section.
    val wishlisted by wishlistViewModel.wishlistedIds.collectAsState()
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        SectionHeader(section.title, onViewAll)
        // chunked(2) splits the products into pairs; for example, five products give rows of 2, 2
        // and 1.
        section.products.chunked(2).forEach { row ->
            Row(Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { product ->
                    HomeProductCard(product, product.id in wishlisted, { wishlistViewModel.toggle(product.id) },
                        { onProductClick(product.id) }, Modifier.weight(1f))
                }
                // A lone last product keeps half the width. The spacer takes the second weight
                // share, so the card does not stretch across the whole row.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** Any other home section: its products in a horizontal row. */
@Composable
fun HomeSectionUI(
    section: HomeSection,
    onProductClick: (String) -> Unit,
    onViewAllClick: () -> Unit,
    wishlistViewModel: WishlistViewModel
) {
    if (section.products.isEmpty()) return
    val wishlisted by wishlistViewModel.wishlistedIds.collectAsState()
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Box(Modifier.padding(horizontal = 12.dp)) { SectionHeader(section.title, onViewAllClick) }
        // LazyRow composes only the cards in view. Its cards have a fixed 140 dp width instead of
        // the grid's weighted halves.
        LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(section.products) { product ->
                HomeProductCard(product, product.id in wishlisted, { wishlistViewModel.toggle(product.id) },
                    { onProductClick(product.id) }, Modifier.width(140.dp))
            }
        }
    }
}

@Composable
private fun SectionHeader(title: String, onViewAll: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(3.dp).height(18.dp).background(Color(0xFFF97316), RoundedCornerShape(2.dp)))
        Spacer(Modifier.width(8.dp))
        // weight(1f) lets the title take all the width that is left, which pushes View All to the
        // end of the row.
        Text(title, color = Color(0xFF1A1A1A), fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        // clickable comes before padding, so the 4 dp padding lies inside the touch area and
        // enlarges the tap target.
        Text("View All", color = Color(0xFFD97706), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clickable(onClick = onViewAll).padding(4.dp))
    }
}

@Composable
private fun HomeProductCard(
    product: Product,
    isWishlisted: Boolean,
    onToggleWishlist: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier
) {
    Column(modifier.clip(RoundedCornerShape(12.dp)).background(Color.White).clickable(onClick = onClick)) {
        Box(Modifier.fillMaxWidth().height(140.dp).background(Color(0xFFF9F6F6))) {
            // The image comes from the thumbnail URL, else from the first image of the first
            // colour. When neither exists the model is null.
            AsyncImage(
                model = product.thumbnail?.imageUrl ?: product.colors.firstOrNull()?.images?.firstOrNull()?.resolvedUrl,
                contentDescription = product.name,
                modifier = Modifier.fillMaxSize().padding(8.dp),
                contentScale = ContentScale.Fit
            )
            // The heart has its own clickable nested inside the card's. The inner one takes the
            // tap, so toggling the wishlist does not also open the product.
            Box(
                Modifier.align(Alignment.TopEnd).padding(7.dp).size(26.dp).clip(RoundedCornerShape(7.dp))
                    .background(Color.White.copy(alpha = 0.92f)).clickable(onClick = onToggleWishlist),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    if (isWishlisted) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = if (isWishlisted) "Remove from wishlist" else "Add to wishlist",
                    modifier = Modifier.size(13.dp),
                    tint = if (isWishlisted) Color(0xFFEF4444) else Color(0xFF6B7280)
                )
            }
        }
        Column(Modifier.padding(8.dp)) {
            // minLines = 2 reserves two lines even for short names, so cards in a row keep the
            // same height and their prices line up.
            Text(product.name, color = Color(0xFF1A1A1A), fontSize = 11.sp, fontWeight = FontWeight.Medium,
                lineHeight = 14.sp, maxLines = 2, minLines = 2, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // toInt truncates, so a price of 499.99 shows as ₹499.
                Text("₹${product.price.toInt()}", color = Color(0xFF1A1A1A), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // The struck-through MRP shows only when it is above the price; an equal or lower
                // MRP shows nothing.
                if (product.mrp > product.price) {
                    Spacer(Modifier.width(4.dp))
                    Text("₹${product.mrp.toInt()}", color = Color(0xFFAAAAAA), fontSize = 10.sp,
                        textDecoration = TextDecoration.LineThrough)
                }
            }
        }
    }
}
