/*
 * The four states of a delete request; only Error carries a message.
 */
package com.solnetix.app.ui.account

sealed class DeleteRequestState {
    object Idle : DeleteRequestState()
    object Loading : DeleteRequestState()
    object Success : DeleteRequestState()
    data class Error(val message: String) : DeleteRequestState()
}
