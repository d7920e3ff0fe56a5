/*
 * Turns the notification store's list and unread count into state flows, and runs mark-all-read
 * and clear on the view model's scope.
 */
package com.solnetix.app.ui.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.local.NotificationItem
import com.solnetix.app.data.local.NotificationStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NotificationsViewModel(app: Application) : AndroidViewModel(app) {
    private val store = NotificationStore(app.applicationContext)
    /**
     * Eagerly starts collecting when the view model is built and stops only when viewModelScope is
     * cancelled. Readers get emptyList until the store emits.
     */
    val notifications: StateFlow<List<NotificationItem>> = store.notifications
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Reads 0 until the store's first count arrives.
     */
    val unreadCount: StateFlow<Int> = store.unreadCount
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * The returned Job lets a caller join or cancel the write. It is also cancelled along with
     * viewModelScope.
     */
    fun markAllRead(): Job = viewModelScope.launch { store.markAllRead() }
    fun clear(): Job = viewModelScope.launch { store.clear() }
}
