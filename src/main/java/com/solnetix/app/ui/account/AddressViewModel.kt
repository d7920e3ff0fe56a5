/*
 * Holds the saved addresses for the account screens and runs each server call for them in the view
 * model's coroutine scope. Adding, setting a default and deleting each clear the error, call the
 * address API, then reload the whole list through loadAddresses, so the list only holds what the
 * server last returned. Three state flows expose the list, a loading flag and the error text.
 */
package com.solnetix.app.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.api.AddressApi
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.AddressRequest
import com.solnetix.app.data.model.SetDefaultRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AddressViewModel : ViewModel() {

    private val api: AddressApi = ApiClient.addressApi

    private val _addresses = MutableStateFlow<List<Address>>(emptyList())
    val addresses: StateFlow<List<Address>> = _addresses

    /**
     * Starts true because init launches a load at once, so the first frame shows loading instead
     * of an empty list.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    /** The last failed load or change, shown above the list; each change clears it when it starts. */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        loadAddresses()
    }

    fun loadAddresses() {
        viewModelScope.launch {
            _loading.value = true
            try {
                val response = api.getAddresses()
                if (response.isSuccessful) {
                    // A successful response with no body becomes an empty list.
                    _addresses.value = response.body() ?: emptyList()
                } else _error.value = "Failed to load addresses"
            } catch (_: Exception) {
                _error.value = "Failed to load addresses"
            } finally {
                // Sits in finally so the flag clears after a success, an HTTP error or a thrown
                // exception.
                _loading.value = false
            }
        }
    }

    fun addAddress(data: AddressRequest) {
        viewModelScope.launch {
            _error.value = null
            try {
                val response = api.addAddress(data)
                if (!response.isSuccessful) _error.value = "Failed to save address"
                // Reloads even after a failed save; loadAddresses launches its own coroutine, so
                // this one does not wait for it.
                loadAddresses()
            } catch (_: Exception) {
                _error.value = "Failed to save address"
            }
        }
    }

    fun setDefault(id: String) {
        viewModelScope.launch {
            _error.value = null
            try {
                api.updateAddress(id, SetDefaultRequest(true))
                loadAddresses()
            } catch (_: Exception) {
                _error.value = "Failed to update address"
            }
        }
    }

    fun deleteAddress(id: String) {
        viewModelScope.launch {
            _error.value = null
            try {
                api.deleteAddress(id)
                loadAddresses()
            } catch (_: Exception) {
                _error.value = "Failed to delete address"
            }
        }
    }
}
