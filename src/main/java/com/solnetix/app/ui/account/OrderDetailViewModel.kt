/*
 * Loads a single order by its id and exposes it, a loading flag and an error message as state
 * flows. order stays null until loadOrder has been called and has succeeded.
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

/** One order of the signed-in customer, for the order page. */
class OrderDetailViewModel : ViewModel() {

    private val api = ApiClient.orderApi

    private val _order = MutableStateFlow<Order?>(null)
    val order: StateFlow<Order?> = _order

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Error is cleared first, and loading is reset in finally on every path. A failed or thrown
     * request keeps whatever order was loaded before. A successful response with no body sets
     * order to null.
     */
    fun loadOrder(orderId: String) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                val res = api.getOrderById(orderId)
                if (res.isSuccessful) _order.value = res.body() else _error.value = errorMessage(res)
            } catch (e: Exception) {
                _error.value = e.message ?: "Network error"
            } finally {
                _loading.value = false
            }
        }
    }
}
