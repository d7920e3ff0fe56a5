/*
 * Renders the shop listing screen and its product cards. ShopScreen collects the shop and wishlist
 * ViewModel flows as Compose state and picks the first load from its navigation arguments. It then
 * shows a shimmer, an error with retry, or a two-column grid of ShopProductCard items. One
 * remembered grid state drives three things: the pagination collector, the nav-bar scroll
 * collector and the search bar's visibility. The refresh spinner flag is set on pull and cleared
 * when the shop loading flow turns false. Taps and keystrokes call back into the two ViewModels or
 * the NavController, and each card gets its wishlist flag from the collected id set.
 */
package com.solnetix.app.ui.shop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.data.model.actualPrice
import com.solnetix.app.data.model.discountPercent
import com.solnetix.app.data.model.displayImageUrl
import com.solnetix.app.data.model.isOutOfStock
import com.solnetix.app.data.model.showFromPrefix
import com.solnetix.app.navigation.Screen
import com.solnetix.app.ui.components.ShopGridShimmer
import com.solnetix.app.ui.theme.bgCard
import com.solnetix.app.ui.theme.bgGradientBottom
import com.solnetix.app.ui.theme.bgGradientTop
import com.solnetix.app.ui.theme.bgSecondary
import com.solnetix.app.ui.theme.iconDefault
import com.solnetix.app.ui.theme.textHint
import com.solnetix.app.ui.theme.textMrp
import com.solnetix.app.ui.theme.textPrice
import com.solnetix.app.ui.theme.textPrimary
import com.solnetix.app.ui.theme.textSecondary
import com.solnetix.app.ui.theme.solnetixBlack
import com.solnetix.app.ui.theme.solnetixRed
import com.solnetix.app.ui.wishlist.WishlistViewModel
import kotlin.jvm.internal.Ref

// ── Card constants — the total card height is the sum of both sections ──
private val CARD_IMG_H  = 160.dp
/**
 * Cards have a fixed total height of 160dp + 120dp = 280dp, so both cells in a grid row line up
 * whatever the text length.
 */
private val CARD_INFO_H = 120.dp

/**
 * ShopScreen — shop listing with pull-to-refresh.
 *
 * PULL-TO-REFRESH:  PullToRefreshBox wraps the grid — pull down at top → refreshForced()
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShopScreen(
    navController: NavController,
    wishlistViewModel: WishlistViewModel,
    shopViewModel: ShopViewModel,
    initialBrandId: String = "",
    initialCategoryId: String = "",
    initialCategoryType: String = "main",
) {
    // Each collectAsState recomposes this screen whenever its StateFlow emits, so every branch
    // below reads the latest ViewModel values.
    val products: List<ShopProduct>     by shopViewModel.products.collectAsState()
    val loading: Boolean                by shopViewModel.loading.collectAsState()
    val loadingMore: Boolean            by shopViewModel.loadingMore.collectAsState()
    val error: String?                  by shopViewModel.error.collectAsState()
    val searchQuery: String             by shopViewModel.searchQuery.collectAsState()
    // The State object is kept as well as the delegated value on the next line, because it is
    // passed whole to SearchCardContent.
    val recentSearchesState = shopViewModel.recentSearches.collectAsState()
    val recentSearches: List<String>    by recentSearchesState
    val wishlistedIds: Set<String>      by wishlistViewModel.wishlistedIds.collectAsState()

    // Held as a MutableState so it can be handed to SearchCardContent as well as read and written
    // through the delegate below.
    val searchFocus = remember { mutableStateOf(false) }
    var isSearchFocused by searchFocus
    // History shows only when all three hold. For example, a focused field with a blank query and
    // 3 saved searches gives true. Typing "a", or losing focus, gives false.
    val showHistory = isSearchFocused && searchQuery.isBlank() && recentSearches.isNotEmpty()

    // ── Pull-to-refresh spinner state ──
    var isRefreshing by remember { mutableStateOf(false) }

    // Clear refreshing spinner when data load completes
    LaunchedEffect(loading) { if (!loading) isRefreshing = false }

    // ── Navigation source ────────────────────
    LaunchedEffect(initialBrandId, initialCategoryId, initialCategoryType) {
        // A category argument takes priority over a brand argument when both are given. If both
        // are blank, the full listing is reset. The effect reruns whenever any of the three keys
        // changes.
        when {
            initialCategoryId.isNotBlank() ->
                shopViewModel.loadProductsByCategory(initialCategoryId, initialCategoryType)
            initialBrandId.isNotBlank() ->
                shopViewModel.loadProductsByBrand(initialBrandId)
            else ->
                shopViewModel.resetToAll()
        }
    }

    // ── Pagination: notify VM of highest visible index ──

    val gridState = rememberLazyGridState()

    // The snapshotFlow emits on every layout pass, so the collector below runs many times per
    // scroll and must be cheap.
    LaunchedEffect(gridState) {
        // A new LoadMoreCollector is built for each layout emission, so anything it holds lasts
        // for that one emission only.
        snapshotFlow { gridState.layoutInfo }.collect { layout ->
            // Grid indexes count the header item at index 0, so the product at list position p
            // sits at grid index p + 1. The load-more item, when present, comes after the last
            // product. With no visible items, the last visible index falls back to 0.
            LoadMoreCollector(shopViewModel).emit(layout)
        }
    }

    // Track the last scroll position
    LaunchedEffect(gridState) {
        // Shows or hides the bottom bar by scroll direction.
        val navBar = NavBarScrollCollector(Ref.IntRef(), Ref.IntRef())
        // snapshotFlow emits only when the index/offset pair differs from the last one. Unlike the
        // collector above, navBar and its two IntRefs live for the whole effect, so they carry
        // values across emissions.
        snapshotFlow { gridState.firstVisibleItemIndex to gridState.firstVisibleItemScrollOffset }
            .collect { (index, offset) ->
                navBar.emit(index to offset)
            }
    }

    // Search bar is shown only while the grid is at its first item
    val showSearch by remember {
        // derivedStateOf makes readers recompose only when the Boolean flips. Scrolling from index
        // 0 to 1 hides the bar, while scrolling from 1 to 5 causes no recomposition here.
        derivedStateOf { gridState.firstVisibleItemIndex == 0 }
    }



    // The gradient sits behind the refresh box and all content, so it shows through wherever the
    // search bar and cards leave space.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(bgGradientTop, bgGradientBottom))
            )
    ) {
        // onRefresh raises the spinner before asking for a forced reload. The LaunchedEffect keyed
        // on loading lowers the spinner again once loading reports false.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                isRefreshing = true
                shopViewModel.refreshForced()
            },
            modifier = Modifier.fillMaxSize()
        ) {
            // The search bar stacks above whichever content branch follows. The content then takes
            // the remaining height.
            Column(modifier = Modifier.fillMaxSize()) {

                // ── SEARCH BAR inside PullToRefreshBox ──
                AnimatedVisibility(
                    visible = showSearch,
                    enter = fadeIn() + slideInVertically { -it },
                    exit  = fadeOut() + slideOutVertically { -it }
                ) {
                    // This local copy lets the field update on every keystroke without waiting for
                    // the ViewModel round trip. It is remembered inside AnimatedVisibility, so it
                    // starts again from searchQuery each time the bar re-enters.
                    var localSearch by remember { mutableStateOf(searchQuery) }
                    val focusManager = LocalFocusManager.current
                    // Keyed on searchQuery, this copies any query change that comes from the
                    // ViewModel back into the field.
                    LaunchedEffect(searchQuery) { localSearch = searchQuery }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(solnetixBlack)
                            .padding(horizontal = 12.dp, vertical = 10.dp)
                    ) {
                        // 1. Search Input Row
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Tapping the pill navigates to the search route as a single-top
                            // destination. If navigate throws, loadProducts is called instead, and
                            // any exception from that call is caught and dropped.
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(44.dp)
                                    .clip(RoundedCornerShape(28.dp))
                                    .background(bgCard)
                                    .clickable { try { navController.navigate(Screen.Search.route) { launchSingleTop = true } } catch (e: Exception) { try { shopViewModel.loadProducts() } catch (ex: Exception) { } } }
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                Icon(imageVector = Icons.Default.Search, contentDescription = null, modifier = Modifier.size(20.dp), tint = iconDefault)
                                // Each keystroke goes to the ViewModel with save = false. The IME
                                // search action sends the current text without that argument and
                                // then clears focus. Clearing focus sets isSearchFocused to false
                                // through onFocusChanged, which hides the history card.
                                BasicTextField(
                                    value = localSearch,
                                    onValueChange = { v -> localSearch = v; shopViewModel.onSearchQuery(v, save = false) },
                                    modifier = Modifier.fillMaxWidth().onFocusChanged { isSearchFocused = it.isFocused },
                                    singleLine = true,
                                    // Only a submitted query goes into the search history.
                                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                                    keyboardActions = KeyboardActions(onSearch = { shopViewModel.onSearchQuery(localSearch); focusManager.clearFocus() }),
                                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                                    cursorBrush = SolidColor(solnetixRed),
                                    decorationBox = { inner ->
                                        Box {
                                            // The hint is drawn only while the local text is
                                            // empty. inner() is called after it, so the cursor and
                                            // the typed text sit on top.
                                            if (localSearch.isEmpty()) Text("What are you looking for?", color = textSecondary, fontSize = 14.sp)
                                            inner()
                                        }
                                    }
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            // Opens the wishlist route as a single-top destination, so repeated
                            // taps do not stack copies of it.
                            Row(
                                modifier = Modifier.height(44.dp).clip(RoundedCornerShape(16.dp)).background(bgCard).border(1.dp, bgSecondary, RoundedCornerShape(16.dp)).padding(horizontal = 14.dp, vertical = 12.dp).clickable { navController.navigate(Screen.Wishlist.route) { launchSingleTop = true } },
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(imageVector = Icons.Outlined.FavoriteBorder, contentDescription = null, modifier = Modifier.size(18.dp), tint = iconDefault)
                                Text("Saved", fontSize = 13.sp, color = textPrimary)
                            }
                        }

                        // Recent searches, while the empty field has focus
                        AnimatedVisibility(visible = showHistory) {
                            // The recent-searches and focus State objects are passed by reference,
                            // not as read values.
                            RecentSearchesCard(Modifier.fillMaxWidth().padding(top = 8.dp), SearchCardContent(shopViewModel, recentSearchesState, searchFocus))
                        }
                    }
                }

                // The shimmer appears only for a load with nothing to show yet. A refresh or a
                // load-more with products already present keeps the grid on screen.
                if (loading && products.isEmpty()) {
                    ShopGridShimmer()

                // Error
                } else if (error != null && products.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(error ?: "Something went wrong", color = textSecondary, fontSize = 14.sp)
                            Spacer(modifier = Modifier.height(12.dp))
                            // Retry is the only way out of this branch besides pulling to refresh.
                            TextButton(onClick = { shopViewModel.retry() }) { Text("Retry") }
                        }
                    }

                } else {
                    // ── Product Grid ──────────────────────────────────
                    LazyVerticalGrid(
                        columns               = GridCells.Fixed(2),
                        modifier              = Modifier.fillMaxSize(),
                        state                 = gridState,
                        contentPadding        = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 90.dp),

                        verticalArrangement   = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Header — spans full width
                        item(span = { GridItemSpan(2) }) {
                            // The header takes grid index 0 across both columns, so products start
                            // at index 1. Products follow, keyed by id, and a lazy grid rejects
                            // duplicate keys, so ids must be unique within the list.
                            ShopGridHeader(shopViewModel)
                        }

                        // Product cards
                        items(
                            items = products,
                            key   = { it.id },
                        ) { product ->
                            ShopProductCard(
                                product = product,
                                isWishlisted = product.id in wishlistedIds,
                                onWishlist = { wishlistViewModel.toggle(product.id) },
                                onClick = { navController.navigate("product/${product.id}") },
                            )
                        }

                        // Load-more spinner
                        if (loadingMore) {
                            // Appended only while loadingMore is true, after the last product and
                            // spanning both columns. It disappears again when the flag clears.
                            item(span = { GridItemSpan(2) }) {
                                LoadingMoreIndicator()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one fixed-height product card: an image area with a stock overlay, a discount badge and a
 * wishlist toggle, then an info area with brand, name, variant, price and a cart button. It reads
 * derived values such as the price, discount and image URL from the product model's extensions.
 * Tapping the card body or the enabled cart button calls onClick, and the heart calls onWishlist.
 */
@Composable
internal fun ShopProductCard(
    product: ShopProduct,
    isWishlisted: Boolean,
    onWishlist: () -> Unit,
    onClick: () -> Unit,
) {
    // Computed once and reused for both the image badge and the "off" text next to the MRP.
    val discount = product.discountPercent()
    val price = product.actualPrice

    val imageUrl = product.displayImageUrl
    val isOut = product.isOutOfStock

    // Each clickable gets its own remembered source and indication = null, so taps show no ripple.
    // The sources live as long as this card's composition.
    val cardSource    = remember { MutableInteractionSource() }
    val heartSource   = remember { MutableInteractionSource() }
    val cartSource    = remember { MutableInteractionSource() }

    // The fixed 280dp height comes from the two constants, so the image and info sections never
    // push each other.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(CARD_IMG_H + CARD_INFO_H) // fixed total height — no weight inheritance
            .clickable(interactionSource = cardSource, indication = null, onClick = onClick),
        shape  = RoundedCornerShape(14.dp),  // ← corner radius
        colors = CardDefaults.cardColors(containerColor = bgCard),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column {
            // ── Image ────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CARD_IMG_H)   // ← image height
                    .background(bgSecondary)
            ) {
                // ContentScale.Fit keeps the whole image visible inside the 6dp inset.
                // Out-of-stock images are drawn at half opacity.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = product.name,
                    modifier = Modifier.fillMaxSize().padding(6.dp),
                    contentScale = ContentScale.Fit,
                    alpha = if (isOut) 0.5f else 1f
                )

                // 1. Out of Stock Overlay (Bottom)
                if (isOut) {
                    // Declared after the image in the same Box, so this strip draws over the
                    // bottom edge of the picture.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(vertical = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("Out of Stock", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                    }
                }

                // 2. Discount Badge (Top Left) — sits above image
                if (discount > 0) {
                    // The badge appears only for a positive discount. For example, 25 renders as
                    // "25% OFF" in the top-left corner.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(7.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color(0xFFF97316))
                            .padding(horizontal = 5.dp, vertical = 3.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text("$discount% OFF", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.3.sp)
                    }
                }

                // 3. Wishlist Icon (Top Right)
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(7.dp)
                        .size(26.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(Color.White.copy(alpha = 0.92f))
                        .clickable(interactionSource = heartSource, indication = null) {
                            // This clickable sits inside the card's own clickable and takes the
                            // tap itself, so toggling the heart does not also open the product.
                            onWishlist()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // A wishlisted product shows a filled red heart; any other product shows an
                    // outlined heart in the default icon tint.
                    Icon(
                        imageVector = if (isWishlisted) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = if (isWishlisted) solnetixRed else iconDefault
                    )
                }
            }

            // ── Info ─────────────────────────────────────────────
            // Fixed height so every card is the same size regardless of name/brand length
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CARD_INFO_H)   // ← info section height
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {
                // Row 1: Brand (one line, only when present)
                if (!product.brand.isNullOrBlank()) {
                    // The brand is shown only when it is neither null nor blank, and it is
                    // upper-cased and held to one line.
                    Text(
                        product.brand.uppercase(), color = Color(0xFFF97316),
                        fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.8.sp,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(1.dp))
                }

                // Names longer than two lines are cut with an ellipsis, which keeps the info
                // section inside its 120dp.
                Text(
                    text = product.name, color = textPrimary,
                    fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 15.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 2
                )

                // Variant line — colour and lowest variant, when any is known
                val variantText = listOfNotNull(product.colorName, product.lowestVariant).joinToString(", ")
                // Only non-null parts are joined. colorName "Black" with lowestVariant "128GB"
                // gives "Black, 128GB". Only "Black" gives "Black". Both null give "", and then no
                // line is drawn.
                if (variantText.isNotBlank()) {
                    Text(
                        text = variantText,
                        color = textSecondary,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // This weighted spacer takes all leftover height, which pins the price row to the
                // bottom of the info section.
                Spacer(modifier = Modifier.weight(1f))

                // Price
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(3.dp)
                        ) {
                            // The prefix appears when the model's showFromPrefix is set, before
                            // the price.
                            if (product.showFromPrefix) Text("From", color = textHint, fontSize = 9.sp)
                            // toInt truncates the fraction, so 499.99 displays as "₹499".
                            Text("₹${price.toInt()}", color = textPrice, fontSize = 14.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.2).sp)
                        }
                        // The struck-through MRP appears only when it is above the selling price.
                        // For example, mrp 999 with price 499 shows "₹999", plus the green
                        // percentage when the discount is positive.
                        if (product.mrp > price) {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text("₹${product.mrp.toInt()}", color = textMrp, fontSize = 10.sp, textDecoration = TextDecoration.LineThrough)
                                if (discount > 0) Text("$discount% off", color = Color(0xFF22A063), fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                    }

                    // Cart Button — greyed out if out of stock
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clip(RoundedCornerShape(9.dp))
                            .background(if (isOut) textMrp else solnetixBlack)
                            .clickable(interactionSource = cartSource, indication = null, enabled = !isOut, onClick = onClick),
                        contentAlignment = Alignment.Center
                    ) {
                        // The enclosing box turns grey and its clickable is disabled when the
                        // product is out of stock. Otherwise it calls the same onClick as the
                        // card.
                        Icon(Icons.Filled.ShoppingCart, null, modifier = Modifier.size(14.dp), tint = Color.White)
                    }
                }
            }
        }
    }
}
