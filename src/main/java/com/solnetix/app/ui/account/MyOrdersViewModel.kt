/*
 * Fetches the signed-in customer's orders each time load() is called. It exposes the orders, a
 * loading flag and an error message as state flows for the list screen. Each load runs in
 * viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.solnetix.app.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Order
import com.solnetix.app.data.repository.errorMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The signed-in customer's orders, for the my-orders list; call load() when it opens. */
class MyOrdersViewModel : ViewModel() {

    private val api = ApiClient.orderApi

    private val _orders = MutableStateFlow<List<Order>>(emptyList())
    val orders: StateFlow<List<Order>> = _orders

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * The earlier error is cleared before the request. A failed response only sets error and
     * leaves the previous orders in place. Loading drops back to false in finally whether the call
     * succeeds, fails or throws.
     */
    fun load() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                val res = api.getMyOrders()
                // A successful response with a null body becomes an empty list through orEmpty.
                if (res.isSuccessful) _orders.value = res.body().orEmpty() else _error.value = errorMessage(res)
            } catch (e: Exception) {
                _error.value = e.message ?: "Network error"
            } finally {
                _loading.value = false
            }
        }
    }
}
