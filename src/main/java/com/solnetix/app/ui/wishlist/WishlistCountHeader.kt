/*
 * Shows a small hint-coloured caption with the number of products in the wishlist. It is used as
 * the full-width first cell of the wishlist grid.
 */
package com.solnetix.app.ui.wishlist

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.ui.theme.textHint

/**
 * The count is the size of the list at composition time, so an empty list shows 0.
 */
@Composable
internal fun WishlistCountHeader(wishlistedProducts: List<ShopProduct>) {
    Text(
        text = "${wishlistedProducts.size} saved items",
        modifier = Modifier.padding(horizontal = 2.dp, vertical = 4.dp),
        color = textHint, fontSize = 13.sp
    )
}
