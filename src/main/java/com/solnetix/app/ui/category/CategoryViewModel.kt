/*
 * Fetches category sections and brands for the category UI and publishes each through a read-only
 * StateFlow. load() launches both requests concurrently in viewModelScope and waits for both
 * responses. Only then does it copy successful bodies into the flows and mark the data as loaded.
 * After that point, further load() calls return immediately, and the loading flag drops once the
 * attempt ends.
 */
package com.solnetix.app.ui.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.HomeApi
import com.solnetix.app.data.model.Brand
import com.solnetix.app.data.model.HomeCategorySection
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CategoryViewModel : ViewModel() {

    private val homeApi: HomeApi = ApiClient.homeApi

    private val _sections = MutableStateFlow<List<HomeCategorySection>>(emptyList())
    val sections: StateFlow<List<HomeCategorySection>> = _sections

    private val _brands = MutableStateFlow<List<Brand>>(emptyList())
    val brands: StateFlow<List<Brand>> = _brands

    /**
     * Starts true so the UI shows a loading state even before load() has run.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    /**
     * Becomes true only when both awaits return without throwing; an exception leaves it false.
     */
    private var isLoaded = false

    fun load() {
        if (isLoaded) return

        viewModelScope.launch {
            _loading.value = true

            try {
                // Run both API calls in parallel
                val sectionsDeferred = async { homeApi.getHomeCategorySections() }
                val brandsDeferred = async { homeApi.getHomeBrands() }

                val sectionsResponse = sectionsDeferred.await()
                val brandsResponse = brandsDeferred.await()

                // An unsuccessful response leaves the previous list in place (empty at first), and
                // a null body becomes an empty list.
                if (sectionsResponse.isSuccessful) {
                    _sections.value = sectionsResponse.body().orEmpty()
                }

                if (brandsResponse.isSuccessful) {
                    _brands.value = brandsResponse.body().orEmpty()
                }

                // Set even when one or both responses were unsuccessful, so later load() calls
                // return early in that case too.
                isLoaded = true

            } catch (e: Exception) {
                // Errors are ignored; isLoaded stays false so a later load() retries
            } finally {
                // Runs after success, exception or cancellation alike, so the loading flag never
                // stays true once the attempt ends.
                _loading.value = false
            }
        }
    }
}
