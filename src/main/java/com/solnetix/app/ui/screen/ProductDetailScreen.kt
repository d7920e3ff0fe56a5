/*
 * Shows one product's detail page, driven by the StateFlows of ProductDetailViewModel and by the
 * optional cart and wishlist view models. ProductDetailScreen collects that state and asks for the
 * product whenever productId changes. It reacts to one-shot flags (cart message, checkout,
 * sign-in) by acting and then clearing them, and passes the state down to the top bar, bottom bar
 * and list sections. The image list depends on whether the product has variants and on the
 * selected color, and the page and the fullscreen viewer work it out the same way. Scroll
 * direction in the LazyColumn decides whether the bottom bar is shown.
 */
package com.solnetix.app.ui.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.data.model.Product
import com.solnetix.app.data.model.ProductDetail
import com.solnetix.app.data.model.ProductSku
import com.solnetix.app.ui.cart.CartViewModel
import com.solnetix.app.ui.components.SolnetixLoaderFull
import com.solnetix.app.ui.navigation.Routes
import com.solnetix.app.ui.viewmodel.ProductDetailViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/* ── Palette ────────────────────────────────────────────────── */
val Gold         = Color(0xFFC9A84C)
val GoldLight    = Color(0xFFFFF8E7)
val GoldDark     = Color(0xFF9A7B2F)
val GreenBg      = Color(0xFFE8F5E9)
val GreenText    = Color(0xFF2E7D32)
val RedBg        = Color(0xFFFFEBEE)
val RedText      = Color(0xFFC62828)

/**
 * Only PageBg and BtnBuyBg are private to this file; the other colors are public top-level values,
 * so changing them affects every file that uses them.
 */
private val PageBg       = Color(0xFFF6F6F6)
val CardBgClr    = Color.White
val DivClr       = Color(0xFFF0F0F0)
val TextDark     = Color(0xFF1A1A1A)
val TextMid      = Color(0xFF616161)
val TextLight    = Color(0xFF9E9E9E)
val BtnAddBg     = Color.White
private val BtnBuyBg     = Color(0xFF1A1A1A)

/* ── Root composable ────────────────────────────────────────── */
@Composable
fun ProductDetailScreen(
    productId: String?,
    navController: NavController? = null,
    cartViewModel: CartViewModel? = null,
    wishlistViewModel: WishlistViewModel? = null
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the product,
    // selection and loading flags outlive recomposition.
    val viewModel: ProductDetailViewModel = viewModel()
    val product          by viewModel.product.collectAsState()
    val loading          by viewModel.loading.collectAsState()
    val error            by viewModel.error.collectAsState()
    val selectedColor    by viewModel.selectedColor.collectAsState()
    val selectedSku      by viewModel.selectedSku.collectAsState()
    val selectedAttrs    by viewModel.selectedAttrs.collectAsState()
    val inStock          by viewModel.inStock.collectAsState()
    val cartLoading      by viewModel.cartLoading.collectAsState()
    val buyNowLoading    by viewModel.buyNowLoading.collectAsState()
    val cartMessage      by viewModel.cartMessage.collectAsState()
    val navigateToCheckout by viewModel.navigateToCheckout.collectAsState()
    // Without a wishlist view model, an empty set stands in, so the heart always shows as not
    // wishlisted.
    val wishlistedIds    by (wishlistViewModel?.wishlistedIds ?: MutableStateFlow(emptySet<String>())).collectAsState()
    val recentlyViewed   by viewModel.recentlyViewed.collectAsState()
    val similarProducts  by viewModel.similarProducts.collectAsState()
    val context          = LocalContext.current
    // These flags live in the composition. showCartPopup is shared with BottomBar, while
    // showFullscreen and fullscreenPage drive the zoom dialog below.
    val showCartPopup    = remember { mutableStateOf(false) }
    val showFullscreen   = remember { mutableStateOf(false) }
    val fullscreenPage   = remember { mutableStateOf(0) }

    val listState        = rememberLazyListState()
    // previousIndex and previousOffset hold the last scroll position, so the next scroll event can
    // tell its direction.
    val previousIndex    = remember { mutableStateOf(0) }
    val previousOffset   = remember { mutableStateOf(0) }
    val bottomBarVisible = remember { mutableStateOf(true) }

    // Keyed on both index and offset, so this reruns on every scroll change, including movement
    // inside a single item.
    LaunchedEffect(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) {
        val currentIndex  = listState.firstVisibleItemIndex
        val currentOffset = listState.firstVisibleItemScrollOffset
        // The index comes first and the offset breaks ties. For example, going from index 3 offset
        // 40 to index 3 offset 90 counts as scrolling down, and going from index 4 to index 3
        // counts as scrolling up whatever the offsets are.
        val isScrollingDown = if (currentIndex > previousIndex.value) true
        else if (currentIndex < previousIndex.value) false
        else currentOffset > previousOffset.value
        // Always show the bottom bar on the first item; further down, hide it while scrolling down
        bottomBarVisible.value = if (currentIndex < 1) true else !isScrollingDown
        // The position is saved only after the comparison, so each run compares against the
        // previous one.
        previousIndex.value  = currentIndex
        previousOffset.value = currentOffset
    }

    // When a cart message arrives, the popup is shown and the cart is reloaded so it reflects the
    // change. Clearing the message restarts this effect, so the hide 2500 ms later runs
    // non-cancellable.
    LaunchedEffect(cartMessage) {
        if (cartMessage != null) {
            showCartPopup.value = true
            // Setting the message back to null means a later message with the same text is still a
            // new StateFlow value, so this effect runs again.
            viewModel.clearCartMessage()
            cartViewModel?.loadCart()
            withContext(NonCancellable) {
                delay(2500)
                showCartPopup.value = false
            }
        }
    }

    // A one-shot flag: it is cleared before navigating so it does not fire again. The cart is
    // reloaded first so checkout sees the items just added.
    LaunchedEffect(navigateToCheckout) {
        if (navigateToCheckout) {
            viewModel.clearNavigateCheckout()
            cartViewModel?.loadCart()
            navController?.navigate("checkout")
        }
    }

    // Runs again when productId changes, for example when a similar-product card opens another
    // product. A null id never starts a load.
    LaunchedEffect(productId) {
        if (productId != null) viewModel.loadProduct(productId)
    }

    Scaffold(
        topBar = {
            Surface(color = CardBgClr, shadowElevation = 1.dp) {
                TopBarContent(navController, productId, wishlistViewModel, product, viewModel, context, wishlistedIds)
            }
        },
        bottomBar = {
            BottomBar(bottomBarVisible, showCartPopup, navController, product, viewModel, selectedSku, inStock, buyNowLoading)
        },
        containerColor = PageBg
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The order sets priority: loading hides any error or stale product, and an error
            // hides the product. If none of the three holds, the box stays empty.
            when {
                loading -> SolnetixLoaderFull()
                error != null -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(Modifier.padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("😕", fontSize = 36.sp)
                            Spacer(Modifier.height(10.dp))
                            Text(error ?: "Product not found", color = TextMid, fontSize = 13.sp)
                            Spacer(Modifier.height(16.dp))
                            Button(
                                onClick = { if (productId != null) viewModel.loadProduct(productId) },
                                modifier = Modifier.height(40.dp),
                                shape  = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Gold)
                            ) { Text("Retry", color = Color.White, fontSize = 13.sp) }
                        }
                    }
                }
                product != null -> {
                    val p = product!!
                    // A product without variants shows the images of its first SKU that has any.
                    // For example, if SKU 1 has none and SKU 2 has three, the three are shown.
                    // With variants, a selected color that has no images falls back to the first
                    // color's images.
                    val displayImages = if (!p.hasVariants) {
                        p.skus.firstOrNull { it.images.isNotEmpty() }?.images ?: emptyList()
                    } else {
                        selectedColor?.images?.ifEmpty { null }
                            ?: p.colors.firstOrNull()?.images
                            ?: emptyList()
                    }
                    // A selected SKU's price and MRP override the product-level values. The
                    // discount is computed only when both are known and is 0 otherwise.
                    val displayPrice = selectedSku?.price ?: p.displayPrice
                    val displayMrp   = selectedSku?.mrp   ?: p.mrp
                    val discountPct  = if (displayPrice != null && displayMrp != null)
                        com.solnetix.app.data.model.discountPct(displayPrice, displayMrp) else 0

                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The order of these item blocks is the order on the page. Optional
                        // sections are left out entirely rather than drawn empty.
                        item { ProductImages(displayImages, fullscreenPage, showFullscreen) }
                        item { PriceSection(p, displayPrice, discountPct, displayMrp, inStock) }
                        // The color picker needs both a non-empty color list and hasVariants.
                        // Colors on a product without variants are never offered.
                        if (p.colors.isNotEmpty() && p.hasVariants)
                            item { ColorSelector(p, selectedColor, viewModel) }
                        // Every variant axis except COLOR is lowercased for the attribute picker.
                        // For example, ["COLOR", "SIZE"] becomes ["size"]. The picker appears only
                        // once a color is selected.
                        val otherAxes = p.variantConfig.filter { it != "COLOR" }.map { it.lowercase() }
                        if (otherAxes.isNotEmpty() && selectedColor != null)
                            item { AttributeSelector(selectedColor, otherAxes, selectedAttrs, viewModel) }
                        if (p.highlights.isNotEmpty())
                            item { HighlightsSection(p) }
                        if (similarProducts.isNotEmpty())
                            item { SimilarProductsSection(similarProducts, navController) }
                        // The product being viewed is left out of its own recently viewed row.
                        val filtered = recentlyViewed.filter { it.id != productId }
                        if (filtered.isNotEmpty())
                            item { RecentlyViewedSection(filtered, navController) }
                        // A small spacer after the last section, in addition to the 6 dp spacing
                        // between items.
                        item { Spacer(Modifier.height(4.dp)) }
                    }
                }
            }
        }
    }

    // ── Fullscreen Zoom Viewer ─────────────────────────────────
    if (showFullscreen.value) {
        // Copying the delegated state into a local val lets the null checks below smart-cast it.
        val currentProduct = product
        // Uses the same image rule as the page, remembered under product and selected color, so it
        // is only recomputed when one of them changes.
        val fullscreenImages = remember(currentProduct, selectedColor) {
            when {
                currentProduct == null -> emptyList()
                !currentProduct.hasVariants ->
                    currentProduct.skus.firstOrNull { it.images.isNotEmpty() }?.images ?: emptyList()
                else ->
                    selectedColor?.images?.ifEmpty { null }
                        ?: currentProduct.colors.firstOrNull()?.images
                        ?: emptyList()
            }
        }
        // With no images, nothing is drawn even if showFullscreen is true.
        if (fullscreenImages.isNotEmpty()) {
            Dialog(
                onDismissRequest = { showFullscreen.value = false },
                properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                ) {
                    // The pager opens on fullscreenPage. pageCount is a lambda, so it reads the
                    // current list size.
                    val pagerState = rememberPagerState(
                        initialPage = fullscreenPage.value,
                        pageCount   = { fullscreenImages.size }
                    )
                    // Reset zoom state when page changes
                    val scale  = remember { mutableStateOf(1f) }
                    // One scale and offset pair is shared by every page, so it has to be reset on
                    // each page change, as the effect below does.
                    val offset = remember { mutableStateOf(Offset.Zero) }
                    LaunchedEffect(pagerState.currentPage) {
                        scale.value  = 1f
                        offset.value = Offset.Zero
                    }
                    // Swiping between pages works only at scale 1 or below, so while zoomed in a
                    // drag goes to the page instead of the pager.
                    HorizontalPager(
                        state                   = pagerState,
                        modifier                = Modifier.fillMaxSize(),
                        userScrollEnabled       = scale.value <= 1f
                    ) { page ->
                        ZoomablePage(
                            imageUrl    = fullscreenImages[page].url,
                            scale       = scale,
                            offset      = offset
                        )
                    }

                    // Close button
                    IconButton(
                        onClick  = { showFullscreen.value = false },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(12.dp)
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.55f))
                    ) {
                        Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White, modifier = Modifier.size(20.dp))
                    }

                    // Page counter
                    if (fullscreenImages.size > 1) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 24.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(Color.Black.copy(alpha = 0.55f))
                                .padding(horizontal = 14.dp, vertical = 5.dp)
                        ) {
                            // currentPage is zero-based, so the second of five images reads "2 /
                            // 5".
                            Text(
                                text = "${pagerState.currentPage + 1} / ${fullscreenImages.size}",
                                color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
        }
    }
}

/* ── Similar Products Card ───────────────────────────────── */
@Composable
private fun SimilarProductCard(
    product: Product,
    onClick: () -> Unit
) {
    // toInt truncates the price, so 499.9 shows as ₹499.
    val price   = product.price.toInt()
    val imgUrl  = product.thumbnail?.imageUrl ?: ""
    // The mrp > 0 check keeps the division below from dividing by zero. The discount needs the
    // price to be strictly below MRP.
    val hasDisc = product.mrp > 0 && product.price < product.mrp
    // The percentage is truncated. For example, MRP 1000 and price 750 give 25.
    val disc    = if (hasDisc) ((product.mrp - product.price) / product.mrp * 100).toInt() else 0
    // Passing a null indication with this interaction source makes the card clickable without a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .width(130.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFF8F8F8))
            .clickable(indication = null, interactionSource = interactionSource, onClick = onClick),
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(120.dp).background(DivClr), contentAlignment = Alignment.TopStart) {
            AsyncImage(model = imgUrl, contentDescription = product.name, modifier = Modifier.fillMaxSize().padding(8.dp), contentScale = ContentScale.Fit)
            // The badge depends on the truncated percentage. For example, MRP 100 and price 99.5
            // give 0.5, which truncates to 0, so no badge is shown even though hasDisc is true.
            if (disc > 0) Box(modifier = Modifier.align(Alignment.TopStart).padding(5.dp).clip(RoundedCornerShape(4.dp)).background(Color(0xFFF97316)).padding(horizontal = 5.dp, vertical = 2.dp)) {
                Text("$disc%", color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.Bold)
            }
        }
        Column(Modifier.fillMaxWidth().padding(8.dp)) {
            Text(product.name, color = TextDark, fontSize = 11.sp, fontWeight = FontWeight.Medium, lineHeight = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            Spacer(Modifier.height(4.dp))
            Text("₹$price", color = TextDark, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/* ── Recently Viewed Card ─────────────────────────────────── */
@Composable
internal fun RecentProductCard(
    product: RecentProduct,
    onClick: () -> Unit
) {
    // Same click handling as the similar-product card, in a narrower card with no discount badge.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .width(110.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFF8F8F8))
            .clickable(indication = null, interactionSource = interactionSource, onClick = onClick),
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(100.dp).background(DivClr), contentAlignment = Alignment.TopStart) {
            AsyncImage(model = product.imageUrl, contentDescription = product.name, modifier = Modifier.fillMaxSize().padding(8.dp), contentScale = ContentScale.Fit)
        }
        Column(Modifier.fillMaxWidth().padding(7.dp)) {
            Text(product.name, color = TextDark, fontSize = 10.sp, fontWeight = FontWeight.Medium, lineHeight = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            Spacer(Modifier.height(3.dp))
            // The price is truncated to whole rupees in the same way as on the similar-product
            // card.
            Text("₹${product.price.toInt()}", color = TextDark, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/* ── Top bar: back, name, wishlist heart, cart ────────────────── */
@Composable
internal fun TopBarContent(
    navController: NavController?,
    productId: String?,
    wishlistViewModel: WishlistViewModel?,
    product: ProductDetail?,
    viewModel: ProductDetailViewModel,
    context: Context,
    wishlistedIds: Set<String>,
) {
    // Wishlist state comes only from the set passed in, so the heart changes once the wishlist
    // view model publishes a new set after toggle.
    val isWished = productId != null && productId in wishlistedIds
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no NavController, back, cart and the other navigation actions here do nothing.
        IconButton(onClick = { navController?.popBackStack() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = TextDark)
        }
        // weight(1f) lets the title take the space left after the icons and cut off with an
        // ellipsis. It is blank until the product loads.
        Text(
            product?.name ?: "", color = TextDark, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f)
        )
        // The heart appears only when both a wishlist view model and a product id are present.
        if (wishlistViewModel != null && productId != null) {
            IconButton(onClick = { wishlistViewModel.toggle(productId) }) {
                Icon(
                    if (isWished) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = "Wishlist",
                    tint = if (isWished) RedText else TextDark
                )
            }
        }
        IconButton(onClick = { navController?.navigate(Routes.CART) }) {
            Icon(Icons.Filled.ShoppingCart, contentDescription = "Cart", tint = TextDark)
        }
    }
}

/* ── Bottom bar: added-to-cart popup, Add to Cart, Buy Now ────── */
@Composable
internal fun BottomBar(
    bottomBarVisible: MutableState<Boolean>,
    showCartPopup: MutableState<Boolean>,
    navController: NavController?,
    product: ProductDetail?,
    viewModel: ProductDetailViewModel,
    selectedSku: ProductSku?,
    inStock: Boolean,
    buyNowLoading: Boolean,
) {
    // Not signed in (no cookie, or the server answered 401): go to the sign-in screen.
    val needsLogin by viewModel.needsLogin.collectAsState()
    // A one-shot flag: it is cleared before navigating to sign-in, so coming back to this screen
    // does not redirect again.
    LaunchedEffect(needsLogin) {
        if (needsLogin) {
            viewModel.clearNeedsLogin()
            navController?.navigate(Routes.LOGIN)
        }
    }
    // The screen clears the message as soon as it shows the popup, so the text is kept here.
    val cartMessage by viewModel.cartMessage.collectAsState()
    val popupText = remember { mutableStateOf("") }
    // Only non-null messages overwrite the text, so after the screen clears the message the popup
    // keeps its last text while it hides.
    LaunchedEffect(cartMessage) { cartMessage?.let { popupText.value = it } }

    Column {
        // The root screen switches this on and off. The 2500 ms timer there decides how long it
        // stays.
        AnimatedVisibility(visible = showCartPopup.value) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(TextDark)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = Gold, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(popupText.value, color = Color.White, fontSize = 13.sp, modifier = Modifier.weight(1f))
                Text(
                    "VIEW CART", color = Gold, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable { showCartPopup.value = false; navController?.navigate(Routes.CART) }
                )
            }
        }
        // The visibility comes from the root's scroll tracking: the bar shrinks away while
        // scrolling down past the first item.
        AnimatedVisibility(visible = bottomBarVisible.value, enter = expandVertically(), exit = shrinkVertically()) {
            Surface(color = CardBgClr, shadowElevation = 8.dp) {
                // Both buttons need a loaded product that is in stock.
                val canBuy = product != null && inStock
                Row(
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Button(
                        onClick = { product?.let { viewModel.addToCart(it.id, selectedSku?.id) } },
                        enabled = canBuy,
                        modifier = Modifier.weight(1f).height(46.dp),
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(1.dp, TextDark),
                        colors = ButtonDefaults.buttonColors(containerColor = BtnAddBg, contentColor = TextDark)
                    ) { Text("Add to Cart", fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }
                    Button(
                        onClick = { product?.let { viewModel.buyNow(it.id, selectedSku?.id) } },
                        enabled = canBuy && !buyNowLoading,
                        modifier = Modifier.weight(1f).height(46.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = BtnBuyBg, contentColor = Color.White)
                    ) {
                        // A spinner replaces the label while buying. "Out of Stock" appears only
                        // once the product has loaded and inStock is false.
                        if (buyNowLoading) CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                        else Text(if (inStock || product == null) "Buy Now" else "Out of Stock", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/* ── Section title with the gold accent bar ───────────────────── */
@Composable
internal fun DetailSectionTitle(title: String, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the row, so RecentlyViewedSection can indent the title without
    // indenting the accent bar.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.width(3.dp).height(15.dp).clip(RoundedCornerShape(3.dp)).background(Gold))
        Spacer(Modifier.width(7.dp))
        Text(title, color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/* ── Highlights ───────────────────────────────────────────────── */
@Composable
internal fun HighlightsSection(product: ProductDetail) {
    Surface(color = CardBgClr) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)) {
            DetailSectionTitle("Highlights")
            Spacer(Modifier.height(8.dp))
            // Each highlight is one bulleted row, in the order the product lists them.
            product.highlights.forEach { line ->
                Row(modifier = Modifier.padding(vertical = 3.dp)) {
                    Text("•", color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(8.dp))
                    Text(line, color = TextMid, fontSize = 12.sp, lineHeight = 17.sp)
                }
            }
        }
    }
}

/* ── Similar products (SimilarProductsItem) ───────────────────── */
@Composable
internal fun LazyItemScope.SimilarProductsSection(products: List<Product>, navController: NavController?) {
    // rememberUpdatedState keeps one State object whose value is set to the latest list on each
    // recomposition. Readers of that state see a new list without getting a new object.
    SimilarProductsItem(rememberUpdatedState(products), navController)
}

/** Item content of the similar-products row: a card that opens that product. */
internal fun similarItemContent(
    list: List<Product>,
    navController: NavController?,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val product = list[index]
    SimilarProductCard(product) { navController?.navigate(Routes.productDetail(product.id)) }
}

/* ── Recently viewed ──────────────────────────────────────────── */
@Composable
internal fun RecentlyViewedSection(products: List<RecentProduct>, navController: NavController?) {
    Surface(color = CardBgClr) {
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
            DetailSectionTitle("Recently Viewed", Modifier.padding(horizontal = 14.dp))
            Spacer(Modifier.height(10.dp))
            // contentPadding indents the first and last cards while still letting the row scroll
            // edge to edge.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Cards are keyed by product id so they keep their state when the list reorders.
                // Compose rejects duplicate keys, so ids in the list must be unique.
                items(products, key = { it.id }) { recent ->
                    RecentProductCard(recent, RecentProductClick(navController, recent))
                }
            }
        }
    }
}
