/*
 * Shows the wishlist screen: a header with a back button, then either a grid of saved products or
 * an empty-state message. Saved ids come from WishlistViewModel. produceState turns them into
 * ShopProduct values from the local shop database and fetches missing ones from the product API.
 * The ids state object, not only its value, goes on to WishlistGrid together with the view model
 * and NavController.
 */
package com.solnetix.app.ui.wishlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.solnetix.app.App
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.data.repository.toShopProduct
import com.solnetix.app.ui.shop.ShopProductCard
import com.solnetix.app.ui.theme.bgGradientBottom
import com.solnetix.app.ui.theme.bgGradientTop
import com.solnetix.app.ui.theme.textPrimary
import com.solnetix.app.ui.theme.textSecondary
import java.io.IOException

@Composable
fun WishlistScreen(navController: NavController, wishlistViewModel: WishlistViewModel) {
    // The State object is kept as well as its value because WishlistGrid takes the state itself.
    val idsState = wishlistViewModel.wishlistedIds.collectAsState()
    val ready by wishlistViewModel.isReady.collectAsState()
    val ids = idsState.value
    // The saved products are the shop listing's cached rows for the saved ids; the ids that no
    // listing has cached are fetched one by one, and one that fails to load is left out.
    val products by produceState(emptyList<ShopProduct>(), ids) {
        // produceState is keyed on ids, so a change to the saved set cancels this block and starts
        // over. Each database emission rebuilds the whole list, and missing ids are fetched one
        // after another on every emission. For example, ids {a, b, c} with only a cached gives a
        // first, then b and c. Only IOException is caught, and a null body also leaves that
        // product out.
        App.shopDb.shopDao().getProductsByIds(ids.toList()).collect { rows ->
            val cached = rows.map { it.toShopProduct() }
            value = cached + (ids - cached.map { it.id }.toSet()).mapNotNull { id ->
                try { ApiClient.productApi.getProductById(id).body()?.toShopProduct() } catch (e: IOException) { null }
            }
        }
    }

    Column(
        Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(bgGradientTop, bgGradientBottom)))
            .statusBarsPadding()
    ) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = textPrimary)
            }
            Text("My Wishlist", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // The grid appears as soon as any product is available. The empty message needs both ready
        // and no ids. While saved ids are still loading, or when none of them could be loaded,
        // only the header shows.
        if (products.isNotEmpty()) {
            WishlistGrid(products, idsState, wishlistViewModel, navController)
        } else if (ready && ids.isEmpty()) {
            Column(
                Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("🤍", fontSize = 56.sp)
                Spacer(Modifier.height(12.dp))
                Text("Your wishlist is empty", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                Text("Tap the heart on a product to save it", color = textSecondary, fontSize = 13.sp)
            }
        }
    }
}

/** A saved product shows as the shop listing's card with its heart filled. */
@Composable
internal fun WishlistProductCard(product: ShopProduct, onToggleWishlist: () -> Unit, onClick: () -> Unit) =
    ShopProductCard(product, true, onToggleWishlist, onClick)
