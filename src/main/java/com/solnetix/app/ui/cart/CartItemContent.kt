/*
 * Renders the cart row at the given index as a CartItemCard, wiring increment, decrement and
 * remove to the view model and showing loading only while that row's cartKey is the busy one.
 */
package com.solnetix.app.ui.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnetix.app.data.model.CartItem

@Composable
internal fun LazyItemScope.CartItemContent(
    items: List<CartItem>,
    viewModel: CartViewModel,
    actionLoading: State<String?>,
    index: Int
) {
    val item = items[index]
    val loading = actionLoading.value == item.cartKey
    // Callbacks are remembered per view model and item, so they stay stable until either changes;
    // decrement does nothing at quantity 1, leaving removal to onRemove.
    val onInc = remember(viewModel, item) { { viewModel.updateQty(item.cartKey, item.quantity + 1) } }
    val onDec = remember(viewModel, item) {
        { if (item.quantity > 1) viewModel.updateQty(item.cartKey, item.quantity - 1) }
    }
    val onRemove = remember(viewModel, item) { { viewModel.removeItem(item.cartKey) } }
    CartItemCard(
        item = item,
        loading = loading,
        onIncrement = onInc,
        onDecrement = onDec,
        onRemove = onRemove
    )
}
