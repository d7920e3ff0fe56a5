/*
 * Holds checkout screen state as StateFlows: addresses from the address API, the chosen address
 * id, cart items supplied by the caller, and the delivery answer for the chosen pincode. Loading
 * addresses picks one, and selecting an address starts a delivery check whose result gates
 * proceedToPayment. selectedAddress and subtotal are derived eagerly from the underlying flows.
 * The navigation and error values stay set until the UI calls clearNavigate or clearError.
 */
package com.solnetix.app.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.CartItemModel
import com.solnetix.app.data.model.DeliveryCheckResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CheckoutViewModel : ViewModel() {

    private val addressApi = ApiClient.addressApi
    private val orderApi = ApiClient.orderApi

    private val _addresses = MutableStateFlow<List<Address>>(emptyList())
    val addresses: StateFlow<List<Address>> = _addresses

    /**
     * An id not found in addresses makes selectedAddress null.
     */
    private val _selectedAddressId = MutableStateFlow<String>("")
    val selectedAddressId: StateFlow<String> = _selectedAddressId

    private val _cartItems = MutableStateFlow<List<CartItemModel>>(emptyList())
    val cartItems: StateFlow<List<CartItemModel>> = _cartItems

    private val _delivery = MutableStateFlow<DeliveryCheckResponse?>(null)
    val delivery: StateFlow<DeliveryCheckResponse?> = _delivery

    private val _deliveryLoading = MutableStateFlow(false)
    val deliveryLoading: StateFlow<Boolean> = _deliveryLoading

    /**
     * Starts true, so loading reads true even before loadAddresses is first called.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Stays true after a successful proceedToPayment until clearNavigate resets it, so a later
     * collector would otherwise see it again.
     */
    private val _navigateToPayment = MutableStateFlow(false)
    val navigateToPayment: StateFlow<Boolean> = _navigateToPayment

    /**
     * Recomputed when either flow changes, so a reloaded list without the selected id yields null.
     * Eager sharing keeps value current for proceedToPayment with no collectors.
     */
    val selectedAddress: StateFlow<Address?> = combine(_addresses, _selectedAddressId) { list, id ->
        list.find { it.id == id }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Example: items at 10.0 × 2 and 5.0 × 1 give 25.0; an empty cart gives 0.0.
     */
    val subtotal: StateFlow<Double> = _cartItems.map { items ->
        items.sumOf { it.price * it.qty }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0.0)

    fun loadAddresses() {
        viewModelScope.launch {
            _loading.value = true
            try {
                val res = addressApi.getAddresses()
                // A non-successful response keeps the previous list and selection and sets no
                // error.
                if (res.isSuccessful) {
                    val list = res.body() ?: emptyList()
                    _addresses.value = list
                    // Prefer the default address, otherwise the first one; keep the selection if there are none
                    val selected = list.find { it.isDefault } ?: list.firstOrNull()
                    // Selecting also runs the delivery check that proceedToPayment requires.
                    if (selected != null) selectAddress(selected.id)
                }
            } catch (e: Exception) {
                _error.value = "Failed to load addresses"
            } finally {
                _loading.value = false
            }
        }
    }

    fun setCartItems(items: List<CartItemModel>) {
        _cartItems.value = items
    }

    fun selectAddress(id: String) {
        _selectedAddressId.value = id
        // Selecting an id not in the current list, or one with a missing or empty pincode, runs no
        // check and leaves the earlier delivery result in place.
        val pincode = _addresses.value.find { it.id == id }?.pincode
        if (!pincode.isNullOrEmpty()) checkDelivery(pincode)
    }

    // Cancelled by the next check, so an older pincode's answer cannot land after a newer one's.
    private var deliveryJob: Job? = null

    fun checkDelivery(pincode: String) {
        deliveryJob?.cancel()
        deliveryJob = viewModelScope.launch {
            // A cancelled job skips resetting this in finally, leaving it to the newer job.
            _deliveryLoading.value = true
            // Cleared first, so proceedToPayment rejects while a check is pending.
            _delivery.value = null
            try {
                val res = orderApi.checkDelivery(pincode)
                if (res.isSuccessful) _delivery.value = res.body()
            } catch (e: Exception) {
                // Delivery stays unknown when the check fails
            }
            finally { if (isActive) _deliveryLoading.value = false }
        }
    }

    fun proceedToPayment() {
        // Checks run as address, cart, then delivery; only the first failure sets error.
        val addr = selectedAddress.value
        if (addr == null) {
            _error.value = "Please select delivery address"
            return
        }
        if (_cartItems.value.isEmpty()) {
            _error.value = "Cart is empty"
            return
        }
        // A null delivery, whether pending, failed or never checked, counts as not deliverable.
        if (_delivery.value?.deliverable != true) {
            _error.value = "Delivery not available for this pincode"
            return
        }
        _navigateToPayment.value = true
    }

    fun clearNavigate() { _navigateToPayment.value = false }
    fun clearError() { _error.value = null }
}
