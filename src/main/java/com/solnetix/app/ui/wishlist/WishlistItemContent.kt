/*
 * Wraps one wishlist product card in an exit animation and wires its two actions: toggling the
 * product in the view model and navigating to its detail route. Visibility is read from the shared
 * id-set state, so the card hides once its id is no longer in the set.
 */
package com.solnetix.app.ui.wishlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.ui.navigation.Routes

/**
 * The caller's ColumnScope is passed in because the AnimatedVisibility overload used here is an
 * extension on that scope.
 */
@Composable
internal fun WishlistItemContent(
    product: ShopProduct, columnScope: ColumnScope, wishlistedIdsState: State<Set<String>>,
    wishlistViewModel: WishlistViewModel, navController: NavController
) {
    // The card fades and shrinks away once the product is removed from the wishlist.
    columnScope.AnimatedVisibility(
        visible = product.id in wishlistedIdsState.value,
        exit = fadeOut(tween(200)) + scaleOut(tween(200))
    ) {
        // Both lambdas capture product.id, so each card toggles and opens only its own product.
        WishlistProductCard(
            product = product,
            onToggleWishlist = { wishlistViewModel.toggle(product.id) },
            onClick = { navController.navigate(Routes.productDetail(product.id)) }
        )
    }
}
