/*
 * Provides the shimmer placeholder block and a product card skeleton used while the home content
 * loads. It also holds thin wrappers that forward home-screen names to components defined
 * elsewhere: the banner carousel, the brand strip, the category section and the recent product
 * card. Only RecentProductItem adds anything beyond forwarding its arguments: it binds the
 * product's id to the click.
 */
package com.solnetix.app.ui.home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.data.model.Brand
import com.solnetix.app.data.model.HomeBanner
import com.solnetix.app.data.model.HomeCategorySection
import com.solnetix.app.ui.components.home.HeroBanner
import com.solnetix.app.ui.components.home.HomeCategorySection
import com.solnetix.app.ui.components.home.ShopByBrands
import com.solnetix.app.ui.screen.RecentProductCard

/** Grey placeholder with a light band sweeping across it while content loads. */
@Composable
fun ShimmerBox(modifier: Modifier = Modifier, cornerRadius: Int = 8) {
    // shift runs linearly from 0 to 1000 pixels over 1100 ms. It then jumps back to 0 and starts
    // again.
    val shift by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f, targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1100, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerShift"
    )
    // The gradient spans 300 px and ends at shift. For example, at shift 500 it runs from 200 to
    // 500 px with the lightest colour at 350 px. Outside that span the edge grey is extended, so
    // the rest of the box stays plain grey.
    Spacer(
        modifier
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(
                Brush.linearGradient(
                    listOf(Color(0xFFEEEEEE), Color(0xFFF8F8F8), Color(0xFFEEEEEE)),
                    start = Offset(shift - 300f, 0f),
                    end = Offset(shift, 0f)
                )
            )
    )
}

/** Placeholder of one product card in a horizontal section. */
@Composable
fun ProductCardSkeleton() {
    // Uses the same 140 dp width as the cards in HomeSectionUI's row, so the skeleton occupies the
    // space a loaded card will take.
    Column(Modifier.width(140.dp)) {
        ShimmerBox(Modifier.size(140.dp), cornerRadius = 12)
        Spacer(Modifier.height(8.dp))
        ShimmerBox(Modifier.fillMaxWidth().height(12.dp))
        Spacer(Modifier.height(6.dp))
        ShimmerBox(Modifier.width(60.dp).height(12.dp))
    }
}

@Composable
fun HomeBannerCarousel(banners: List<HomeBanner>) = HeroBanner(banners = banners)

@Composable
fun BrandStrip(brands: List<Brand>, onBrandClick: (String) -> Unit) =
    ShopByBrands(brands = brands, onBrandClick = onBrandClick)

/**
 * Forwards the section, along with a callback that takes two strings, to the HomeCategorySection
 * component.
 */
@Composable
fun CategoryItem(category: HomeCategorySection, onCategoryClick: (String, String) -> Unit) =
    HomeCategorySection(section = category, onCategoryClick = onCategoryClick)

/** The product page's card of a recently viewed product; a tap passes its id to onProductClick. */
@Composable
fun RecentProductItem(product: RecentProduct, onProductClick: (String) -> Unit) =
    RecentProductCard(product) { onProductClick(product.id) }
