/*
 * Lays out the wishlist as a two-column lazy grid, with a count header followed by one animated
 * card per product. The product list decides which cells exist. The shared id-set state decides
 * whether each card is still shown, so a card can animate out as soon as its id leaves the set.
 */
package com.solnetix.app.ui.wishlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.solnetix.app.data.model.ShopProduct

/**
 * Declared as a ColumnScope extension so that this scope can be handed to each item, whose
 * AnimatedVisibility call needs it.
 */
@Composable
internal fun ColumnScope.WishlistGrid(
    wishlistedProducts: List<ShopProduct>,
    wishlistedIdsState: State<Set<String>>,
    wishlistViewModel: WishlistViewModel,
    navController: NavController
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // maxLineSpan makes the header take up both columns, so the products start on the next
        // row.
        item(span = { GridItemSpan(maxLineSpan) }) { WishlistCountHeader(wishlistedProducts) }
        // No key is given, so each grid cell is tracked by its position in the list.
        items(wishlistedProducts) { product ->
            WishlistItemContent(
                product, this@WishlistGrid, wishlistedIdsState, wishlistViewModel, navController
            )
        }
    }
}
