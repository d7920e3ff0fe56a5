/*
 * Holds the cart screen's state as read-only flows and keeps it in step with a CartRepository.
 * Server replies pass through applyCart, which replaces items and delivery and then rebuilds the
 * summary from those two flows. Quantity changes and removals first edit the local list and
 * recompute the summary. They then call the repository and overwrite the local cart with the
 * server's cart when one comes back.
 */
package com.solnetix.app.ui.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.model.CartDelivery
import com.solnetix.app.data.model.CartItem
import com.solnetix.app.data.model.CartResponse
import com.solnetix.app.data.model.CartSummary
import com.solnetix.app.data.repository.CartRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CartViewModel : ViewModel() {
    private val repository = CartRepository()

    private val _items = MutableStateFlow<List<CartItem>>(emptyList())
    val items: StateFlow<List<CartItem>> = _items

    private val _delivery = MutableStateFlow<CartDelivery?>(null)
    val delivery: StateFlow<CartDelivery?> = _delivery

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /** cartKey of the line whose update or removal is in flight, else null. */
    private val _actionLoading = MutableStateFlow<String?>(null)
    val actionLoading: StateFlow<String?> = _actionLoading

    private val _summary = MutableStateFlow(CartSummary())
    val summary: StateFlow<CartSummary> = _summary

    /**
     * Counts units rather than lines, so lines with quantities 2 and 3 give 5. It is recomputed on
     * each read from the current list.
     */
    val totalItems: Int get() = _items.value.sumOf { it.quantity }

    /**
     * Derives every total from the current items and delivery. For example, quantities 2 at 10.0
     * and 1 at 5.0 give a subtotal of 25.0, and a 3.0 shipping charge makes the total 28.0. With
     * no delivery, shipping is 0.0.
     */
    private fun updateSummary() {
        val sub = _items.value.sumOf { it.quantity * it.price }
        val ship = _delivery.value?.shippingCharge ?: 0.0
        _summary.value = CartSummary(
            totalItems = _items.value.sumOf { it.quantity },
            subtotal = sub,
            shipping = ship,
            total = sub + ship
        )
    }

    /**
     * A null cart is ignored, so the flows keep what they held, including any optimistic change.
     */
    private fun applyCart(cart: CartResponse?) {
        if (cart == null) return
        _items.value = cart.items
        _delivery.value = cart.delivery
        updateSummary()
    }

    fun loadCart() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            val cart = repository.getCart()
            applyCart(cart)
            if (cart == null) _error.value = "Could not load cart" // a failed load; an empty cart is no error
            _loading.value = false
        }
    }

    fun addToCart(productId: String, skuId: String?) {
        viewModelScope.launch {
            val cart = repository.addToCart(productId, skuId)
            applyCart(cart)
        }
    }

    fun updateQty(cartKey: String, newQty: Int) {
        // Quantities below 1 return at once, so a line cannot be brought to zero this way.
        if (newQty < 1) return
        // An unknown key returns before any state changes. The found item is kept to supply the
        // product and SKU ids after the list is replaced.
        val item = _items.value.find { it.cartKey == cartKey } ?: return

        // Optimistic update
        _items.value = _items.value.map { if (it.cartKey == cartKey) it.copy(quantity = newQty) else it }
        updateSummary()

        viewModelScope.launch {
            val productId = item.product?.id ?: return@launch
            val skuId = item.sku?.id
            _actionLoading.value = cartKey
            val cart = repository.updateQty(productId, skuId, newQty)
            // Cleared before the reply is applied. A null reply keeps the optimistic quantity.
            _actionLoading.value = null
            if (cart != null) applyCart(cart)
        }
    }

    fun removeItem(cartKey: String) {
        val item = _items.value.find { it.cartKey == cartKey } ?: return

        // Optimistic remove
        _items.value = _items.value.filter { it.cartKey != cartKey }
        updateSummary()

        viewModelScope.launch {
            val productId = item.product?.id ?: return@launch
            val skuId = item.sku?.id
            _actionLoading.value = cartKey
            val cart = repository.removeItem(productId, skuId)
            _actionLoading.value = null
            // A null reply leaves the line removed locally.
            if (cart != null) applyCart(cart)
        }
    }

    fun clearCart() {
        viewModelScope.launch {
            // The local cart is emptied after this call returns, whatever its result.
            repository.clearCart()
            _items.value = emptyList()
            _delivery.value = null
            updateSummary()
        }
    }
}
