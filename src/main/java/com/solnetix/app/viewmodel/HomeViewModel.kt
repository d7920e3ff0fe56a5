/*
 * Loads the home screen's banners, brands, category sections, product sections and products from
 * two repositories and exposes each as a read-only StateFlow. loadHomeData starts all five fetches
 * concurrently in viewModelScope, writes the results, then clears the loading flag. The isLoaded
 * flag makes later calls return early, and refresh clears it so the next load runs.
 */
package com.solnetix.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnetix.app.data.model.Brand
import com.solnetix.app.data.model.HomeBanner
import com.solnetix.app.data.model.HomeCategorySection
import com.solnetix.app.data.model.HomeSection
import com.solnetix.app.data.model.Product
import com.solnetix.app.data.repository.HomeRepository
import com.solnetix.app.data.repository.ProductRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val homeRepo = HomeRepository()
    private val productRepo = ProductRepository()

    private val _products = MutableStateFlow<List<Product>>(emptyList())
    val products: StateFlow<List<Product>> = _products

    private val _banners = MutableStateFlow<List<HomeBanner>>(emptyList())
    val banners: StateFlow<List<HomeBanner>> = _banners

    private val _brands = MutableStateFlow<List<Brand>>(emptyList())
    val brands: StateFlow<List<Brand>> = _brands

    private val _categories = MutableStateFlow<List<HomeCategorySection>>(emptyList())
    val categories: StateFlow<List<HomeCategorySection>> = _categories

    private val _sections = MutableStateFlow<List<HomeSection>>(emptyList())
    val sections: StateFlow<List<HomeSection>> = _sections

    /**
     * Starts true, so observers see a loading state before loadHomeData is first called.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    /**
     * Set only after all five results are written, so a call is skipped only once an earlier load
     * has completed.
     */
    private var isLoaded = false

    fun loadHomeData() {
        // Cache: skip reload if data is already loaded
        if (isLoaded) return

        viewModelScope.launch {
            _loading.value = true

            // Start all loads in parallel
            val bannersDeferred = async { homeRepo.getBanners() }
            val brandsDeferred = async { homeRepo.getBrands() }
            val categoriesDeferred = async { homeRepo.getCategorySections() }
            val sectionsDeferred = async { homeRepo.getHomeSectionsWithProducts() }
            val productsDeferred = async { productRepo.getProducts() }

            // Await results in order
            _banners.value = bannersDeferred.await()
            // The awaits run in this fixed order, so products is written last even if its fetch
            // ended first, and the whole wait lasts about as long as the slowest fetch.
            _brands.value = brandsDeferred.await()
            _categories.value = categoriesDeferred.await()
            _sections.value = sectionsDeferred.await()
            _products.value = productsDeferred.await()

            _loading.value = false
            isLoaded = true
        }
    }

    /** Forces a reload of the home data */
    fun refresh() {
        // The old lists stay visible until new results replace them, while loading switches back
        // to true.
        isLoaded = false
        loadHomeData()
    }
}
