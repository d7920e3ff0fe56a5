/*
 * Exposes the stored recently viewed products as a StateFlow for screens to collect.
 */
package com.solnetix.app.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.data.local.RecentlyViewedManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The recently viewed products, newest first, as stored by the product page. */
class RecentlyViewedViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Eagerly starts collecting as soon as the view model is created and keeps collecting until
     * viewModelScope is cancelled. Collectors see an empty list until the first emission.
     */
    val recentlyViewed: StateFlow<List<RecentProduct>> =
        RecentlyViewedManager(app.applicationContext).recentProducts
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
