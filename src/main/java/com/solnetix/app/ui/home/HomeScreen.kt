/*
 * Builds the home screen: it collects banners, brands, categories, sections, the loading flag and
 * recently viewed products from view models, and shows them in a pull-to-refresh list under a
 * fixed top bar. While loading with no banners and no sections yet, the list shows shimmer
 * placeholders instead. The list's scroll position drives NavBarScrollState, so the navigation bar
 * hides on downward scrolls past the first item and reappears otherwise. Taps on brands,
 * categories, products and top-bar icons navigate through the NavController, using Routes helpers
 * or fixed route strings.
 */
package com.solnetix.app.ui.home

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.ui.components.SolnetixTopBar
import com.solnetix.app.ui.navigation.NavBarScrollState
import com.solnetix.app.ui.navigation.Routes
import com.solnetix.app.ui.theme.BgGradientBottom
import com.solnetix.app.ui.theme.BgGradientTop
import com.solnetix.app.ui.viewmodel.RecentlyViewedViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel
import com.solnetix.app.viewmodel.HomeViewModel

/**
 * The caller must supply wishlistViewModel, which is shared by the top bar and every section item.
 * The home and recently viewed view models default to viewModel(), so they are scoped to the
 * current ViewModelStoreOwner unless passed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    navController: NavController,
    wishlistViewModel: WishlistViewModel,
    homeViewModel: HomeViewModel = viewModel(),
    recentlyViewedViewModel: RecentlyViewedViewModel = viewModel()
) {
    // Each collectAsState subscribes to a flow, and any new emission recomposes the screen with
    // the latest value.
    val banners by homeViewModel.banners.collectAsState()
    val brands by homeViewModel.brands.collectAsState()
    val categories by homeViewModel.categories.collectAsState()
    val sections by homeViewModel.sections.collectAsState()
    val loading by homeViewModel.loading.collectAsState()
    val recentlyViewed by recentlyViewedViewModel.recentlyViewed.collectAsState()

    // The LazyColumn uses this state, and the scroll-tracking effect below reads it.
    val listState = rememberLazyListState()

    // Track scroll direction to show/hide nav bar
    // Must use firstVisibleItemIndex + offset together to detect all movement correctly
    var previousIndex by remember { mutableStateOf(0) }
    // Both values survive recomposition and start at 0, so the first comparison is made against
    // the top of the list.
    var previousOffset by remember { mutableStateOf(0) }
    // The effect is keyed on index and offset, so it restarts whenever either changes, which can
    // be every frame while scrolling.
    LaunchedEffect(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) {
        val currentIndex = listState.firstVisibleItemIndex
        val currentOffset = listState.firstVisibleItemScrollOffset
        // The item index decides first, because the offset resets when a new item becomes first.
        // For example, going from index 1 offset 300 to index 2 offset 5 counts as scrolling down.
        // At the same index, the offset decides: going from offset 40 to offset 10 counts as
        // scrolling up.
        val isScrollingDown = if (currentIndex > previousIndex) {
            true
        } else if (currentIndex < previousIndex) {
            false
        } else {
            currentOffset > previousOffset
        }

        // Hide nav bar only once scrolled past the first item
        if (currentIndex >= 1) {
            if (isScrollingDown) NavBarScrollState.onScrollDown()
            else NavBarScrollState.onScrollUp()
        } else {
            NavBarScrollState.onScrollUp()
        }

        // These are stored only after the decision, so the next run compares against this frame's
        // position.
        previousIndex = currentIndex
        previousOffset = currentOffset
    }

    // The gradient background fills the whole screen behind both the header and the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colors = listOf(BgGradientTop, BgGradientBottom)))
    ) {
        // The top bar sits in this Column outside the LazyColumn, so it does not scroll with the
        // content.
        Column(modifier = Modifier.fillMaxSize()) {
            // Fixed header above the scrollable content
            SolnetixTopBar(
                onSearchClick = { navController.navigate("shop") },
                onWishlistClick = { navController.navigate("wishlist") },
                onNotificationsClick = { navController.navigate("notifications") },
                model = wishlistViewModel
            )

            // Pull-to-refresh wraps only the scrollable content, not the header
            PullToRefreshBox(
                isRefreshing = loading,
                onRefresh = { homeViewModel.refresh() },
                modifier = Modifier.fillMaxSize()
            ) {
                // Content: Banner, Brands, Categories, Sections
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState
                ) {
                    // Show loading placeholders while nothing has been loaded yet
                    if (loading && banners.isEmpty() && sections.isEmpty()) {
                        // Banner placeholder
                        item {
                            // The placeholder branch is taken only when loading is true and both
                            // banners and sections are empty. During a refresh that already has
                            // data, the real content stays visible and only the refresh indicator
                            // shows.
                            ShimmerBox(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(180.dp)
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                cornerRadius = 16
                            )
                        }
                        // Category row placeholder
                        items(3) {
                            // Produces three placeholder blocks, each holding a title bar shimmer
                            // and a row of skeleton cards.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp, vertical = 4.dp)
                            ) {
                                ShimmerBox(
                                    modifier = Modifier
                                        .width(100.dp)
                                        .height(16.dp)
                                )
                                Spacer(Modifier.height(8.dp))
                            }
                            // Each placeholder row has four ProductCardSkeleton cards, separated
                            // by 10dp of end padding.
                            LazyRow(contentPadding = PaddingValues(horizontal = 12.dp)) {
                                items(4) {
                                    Box(modifier = Modifier.padding(end = 10.dp)) {
                                        ProductCardSkeleton()
                                    }
                                }
                            }
                        }
                        // Product grid placeholder
                        item {
                            // A single tall shimmer closes the placeholder list.
                            ShimmerBox(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(250.dp)
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                cornerRadius = 12
                            )
                        }
                    } else {
                        // Outside the placeholder case, the banner carousel and brand strip are
                        // always added as one item each, even when their lists are empty.
                        item {
                            HomeBannerCarousel(
                                banners = banners
                            )
                        }

                        item {
                            // The brand key is passed directly to Routes.shopByBrand to build the
                            // destination.
                            BrandStrip(
                                brands = brands,
                                onBrandClick = { brandKey ->
                                    navController.navigate(Routes.shopByBrand(brandKey))
                                }
                            )
                        }

                        // Adds one list item per category. CategoryItem reports a category id and
                        // type, and both go into Routes.shopByCategory.
                        items(categories) { category ->
                            CategoryItem(
                                category = category,
                                onCategoryClick = { categoryId, type ->
                                    navController.navigate(Routes.shopByCategory(categoryId, type))
                                }
                            )
                        }

                        // Adds one list item per section. SectionItem is called with a one-element
                        // list, and the value it returns is then invoked with this item scope and
                        // 0.
                        items(sections) { section ->
                            SectionItem(
                                items = listOf(section),
                                onProductClick = { productId ->
                                    navController.navigate(Routes.productDetail(productId))
                                },
                                onViewAllClick = { navController.navigate("shop") },
                                wishlistViewModel = wishlistViewModel
                            )(this, 0)
                        }

                        // Recently viewed
                        if (recentlyViewed.isNotEmpty()) {
                            // The recently viewed row is added only when there is at least one
                            // product, and it always comes before the bottom spacer.
                            item {
                                // Tapping a recent product opens the same product detail route as
                                // tapping a product in a section.
                                HomeRecentlyViewed(recentlyViewed) { productId ->
                                    navController.navigate(Routes.productDetail(productId))
                                }
                            }
                        }

                        // Bottom spacing
                        item { Spacer(modifier = Modifier.height(40.dp)) }
                    }
                }
            }
        }
    }
}

// ──────────────────────────────────────────────────────────────────────────────
// RECENTLY VIEWED SECTION
// ──────────────────────────────────────────────────────────────────────────────
@Composable
internal fun HomeRecentlyViewed(recentProducts: List<RecentProduct>, onProductClick: (String) -> Unit) {
    // The recently viewed block is a header row made of an accent bar and a title, followed by a
    // horizontal list of products.
    Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 3dp by 18dp rounded bar serves as a coloured accent beside the title.
                Box(Modifier.width(3.dp).height(18.dp)
                    .background(Color(0xFFF97316), RoundedCornerShape(2.dp)))
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "Recently Viewed",
                    color = Color(0xFF1A1A1A),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The 2dp content padding keeps the first and last cards off the edges. Cards are spaced
        // 10dp apart.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Items are keyed by product id so their state follows the product when the list
            // changes order. Compose requires keys to be unique within a list, so each id may
            // appear only once.
            items(recentProducts, key = { it.id }) { product ->
                RecentProductItem(product = product, onProductClick = onProductClick)
            }
        }
    }
}
