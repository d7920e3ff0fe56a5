/*
 * Shows the cart. It loads through the given CartViewModel when first composed, then shows one of
 * four bodies: a full-screen loader, an error with retry, an empty cart with recently viewed
 * products, or the item list with totals and a checkout bar. The loader and the error show only
 * while the list is empty, so a reload or a failed action over a filled cart keeps the items on
 * screen. Item changes and clearing go through the view model; the navigation targets are the
 * shop, a product page or checkout.
 */
package com.solnetix.app.ui.cart

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.solnetix.app.data.local.RecentlyViewedManager
import com.solnetix.app.ui.components.SolnetixLoaderFull
import com.solnetix.app.ui.navigation.Routes
import com.solnetix.app.ui.screen.Gold

@Composable
fun CartScreen(navController: NavController, viewModel: CartViewModel) {
    val items by viewModel.items.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()
    val summary by viewModel.summary.collectAsState()
    // Passed on as the State object rather than a delegated value, so each row can read the
    // current loading state.
    val actionLoading = viewModel.actionLoading.collectAsState()
    val context = LocalContext.current
    // The manager is created once inside remember. Its recentProducts flow is collected with an
    // empty list until the first value arrives.
    val recent by remember { RecentlyViewedManager(context.applicationContext).recentProducts }
        .collectAsState(emptyList())
    // shown starts false and is set to true inside the effect right after the loadCart call, so
    // btnScale animates from 0.9 to 1 for the empty-cart button.
    var shown by remember { mutableStateOf(false) }
    val btnScale = animateFloatAsState(if (shown) 1f else 0.9f, label = "btnScale")
    // Keyed on Unit, so the cart loads once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadCart()
        shown = true
    }
    // Opens the shop after popping back to home, without stacking a second shop copy on top, so
    // back from the shop lands on home.
    val continueShopping = {
        navController.navigate(Routes.SHOP) { popUpTo(Routes.HOME); launchSingleTop = true }
    }

    Column(Modifier.fillMaxSize().background(Color(0xFFF6F6F6)).statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 6.dp)
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("My Cart", color = Color(0xFF111111), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The count and the clear button appear only when there are items. The count comes
            // from summary.totalItems, not from items.size.
            if (items.isNotEmpty()) {
                Text("  (${summary.totalItems} items)", color = Color(0xFF888888), fontSize = 14.sp)
                Spacer(Modifier.weight(1f))
                IconButton(onClick = viewModel::clearCart, content = CartScreenPieces.clearIcon)
            }
        }
        when {
            // when takes the first match, so loading wins over error. Both apply only to an empty
            // list; any non-empty list falls through to the list branch.
            loading && items.isEmpty() -> SolnetixLoaderFull()
            error != null && items.isEmpty() -> Column(
                Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("😕", fontSize = 40.sp)
                Spacer(Modifier.height(8.dp))
                // error is non-null in this branch. The fallback exists only because a delegated
                // property cannot be smart-cast.
                Text(error ?: "", color = Color(0xFF888888), fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                Button(
                    onClick = viewModel::loadCart,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF111111)),
                    content = CartScreenPieces.tryAgainLabel
                )
                Spacer(Modifier.height(8.dp))
                OutlinedButton(
                    onClick = continueShopping,
                    shape = RoundedCornerShape(10.dp),
                    content = CartScreenPieces.continueShoppingLabel
                )
            }
            // The recently viewed row is added only when there is something to show; tapping a
            // product opens its detail page.
            items.isEmpty() -> LazyColumn(Modifier.fillMaxSize()) {
                item { EmptyCartItem(continueShopping, btnScale) }
                if (recent.isNotEmpty()) item {
                    EmptyCartRecentlyViewed(recent) { navController.navigate(Routes.productDetail(it)) }
                }
            }
            else -> {
                LazyColumn(
                    Modifier.weight(1f).fillMaxWidth(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Rows are keyed by cartKey, so Compose keeps each row's state tied to its
                    // cart line when lines are removed or reordered. The lazy list rejects
                    // duplicate keys, so cartKey must be unique per line.
                    items(items.size, key = { items[it].cartKey }) { index ->
                        CartItemContent(items, viewModel, actionLoading, index)
                    }
                    // The summary card scrolls as the last list item. The checkout bar below stays
                    // fixed because the list takes the remaining height through weight(1f).
                    item { CartSummaryCard(summary) }
                }
                Surface(color = Color.White, shadowElevation = 8.dp) {
                    // Checkout goes to the checkout route and passes no cart data in the route.
                    Button(
                        onClick = { navController.navigate(Routes.CHECKOUT) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp).height(52.dp),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Gold),
                        content = CartScreenPieces.checkoutLabel
                    )
                }
            }
        }
    }
}
