/*
 * Sends one account-deletion request with the given reason through userApi. Its progress is
 * reported as a DeleteRequestState flow that moves from Idle to Loading and then to Success or
 * Error.
 */
package com.solnetix.app.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.DeleteRequestBody
import com.solnetix.app.data.repository.errorMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Sends the account-deletion request from the support page. */
class AccountViewModel : ViewModel() {

    private val api = ApiClient.userApi

    private val _deleteRequestState = MutableStateFlow<DeleteRequestState>(DeleteRequestState.Idle)
    val deleteRequestState: StateFlow<DeleteRequestState> = _deleteRequestState

    fun requestAccountDelete(reason: String) {
        viewModelScope.launch {
            _deleteRequestState.value = DeleteRequestState.Loading
            _deleteRequestState.value = try {
                val res = api.requestAccountDelete(DeleteRequestBody(reason))
                // Success needs only a successful code, and the body is not read. Other codes take
                // their message from errorMessage, falling back to Request failed with the code.
                if (res.isSuccessful) DeleteRequestState.Success
                else DeleteRequestState.Error(errorMessage(res))
            } catch (e: Exception) {
                DeleteRequestState.Error(e.message ?: "Network error")
            }
        }
    }

    /**
     * The state stays at Success or Error until this is called.
     */
    fun resetDeleteRequestState() { _deleteRequestState.value = DeleteRequestState.Idle }
}
