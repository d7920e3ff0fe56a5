/*
 * Exercises the shop repository, the listing and product view models, home loading, price rules
 * and the local history stores without any screen. They run against the stub server, seeded once
 * with its gadget catalogue. View models resume on Robolectric's paused main looper, so await
 * advances that looper's clock in 50 ms steps until a condition holds. Two cases set a latch in
 * the stub's holds map under a query fragment and count it down later, so an older answer arrives
 * after a newer request.
 */
package com.solnetix.app

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.data.local.RecentlyViewedManager
import com.solnetix.app.data.local.SearchHistoryManager
import com.solnetix.app.data.model.ShopProduct
import com.solnetix.app.data.model.actualPrice
import com.solnetix.app.data.model.discountPercent
import com.solnetix.app.data.repository.ShopRepository
import com.solnetix.app.ui.shop.ShopViewModel
import com.solnetix.app.ui.viewmodel.ProductDetailViewModel
import com.solnetix.app.viewmodel.HomeViewModel
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseRulesTest {
    companion object {
        /**
         * Reaching Backend.stub starts the stub and sets the app's base URL before any client is
         * built; the gadget catalogue is added once per class.
         */
        @BeforeClass @JvmStatic fun server() { Backend.stub.addGadgets() }
    }

    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /** Runs the main looper (and its clock) until [done]. */
    private fun await(done: () -> Boolean) {
        // At most 400 rounds of 50 simulated ms, about 20 s of looper time, with short real sleeps
        // for network threads; the last check gives a readable failure.
        repeat(400) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) }
        assertTrue("condition not met", done())
    }

    private fun ShopViewModel.names() = products.value.map { it.name }

    @Test fun shopRepositoryCachesAndKeepsEachContextsRows() = runBlocking {
        val repo = ShopRepository()
        // observeProducts gives the stored rows for one context key, and first() takes the current
        // snapshot.
        suspend fun rows(ctx: String) = repo.observeProducts(ctx).first()
        repo.syncProducts()
        // The second sync of the same listing reports fromCache.
        assertTrue(repo.syncProducts().fromCache)
        // Listing labels: cheapest in-stock SKU's RAM / storage; stock state from the server.
        val all = rows("all").associateBy { it.id }
        assertEquals("8GB / 128GB", all.getValue("p1").lowestVariant); assertEquals(null, all.getValue("p10").lowestVariant)
        assertEquals("8GB / 256GB", all.getValue("p5").lowestVariant); assertFalse(all.getValue("p5").inStock)
        assertEquals("COMING", all.getValue("p4").stockState)
        // Each context keeps its own rows: a brand or category listing leaves "all" whole.
        // A brand with a category filter keeps its own rows: the brand alone is fetched whole after it.
        repo.syncProducts(brand = "b-nova", category = "c-mobiles")
        repo.syncProducts(brand = "b-nova"); repo.syncProducts(category = "c-audio")
        repo.syncProducts(subCategory = "c-headphones"); repo.syncProducts(childCategory = "c-tws")
        // Even after the brand-plus-category sync, the plain b-nova sync still holds all four of
        // its products, not only the mobiles.
        assertEquals(setOf("p1", "p2", "p6", "p13"), rows("brand:b-nova").map { it.id }.toSet())
        assertEquals(setOf("p7", "p8", "p9", "p11"), rows("cat:c-audio:main").map { it.id }.toSet())
        assertEquals(setOf("p7", "p8", "p11"), rows("cat:c-headphones:sub").map { it.id }.toSet())
        assertEquals(setOf("p7", "p11"), rows("cat:c-tws:child").map { it.id }.toSet())
        // Forty rows means the narrower syncs neither cut nor replaced the unfiltered listing.
        assertEquals(40, rows("all").size)
    }

    @Test fun shopViewModelSearchMatchesEveryWordAndABlankQueryShowsAll() {
        val vm = ShopViewModel(app)
        vm.loadProductsByBrand("b-zenith")
        await { vm.products.value.size == 3 }
        // Each word of "FOLD  zenith" must match, ignoring case and the doubled space; save =
        // false keeps the query out of search history.
        vm.onSearchQuery("FOLD  zenith", save = false); await { vm.names() == listOf("Zenith Fold Z") }
        // A whitespace-only query counts as blank and brings back the brand's three products.
        vm.onSearchQuery("   ", save = false); await { vm.products.value.size == 3 }
    }

    @Test fun aSupersededShopSyncLeavesNoErrorBehind() {
        val vm = ShopViewModel(app)
        // Counting logged product GETs shows when the first listing's request has reached the
        // stub.
        val calls = { Backend.stub.logLines().count { "GET /api/v1/products" in it } }
        val before = calls()
        vm.loadProductsByBrand("b-acoustix")
        // The first listing's request is answered, but the switch comes before the app takes the answer.
        repeat(400) { if (calls() == before) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } }
        vm.loadProductsByBrand("b-orbit")
        await { !vm.loading.value && vm.products.value.size == 3 }
        // Loading and error state belong to the newer listing only, so the abandoned one must
        // leave error null.
        assertNull(vm.error.value)
    }

    @Test fun aPageLoadOfTheOldScopeLeavesTheNewScopesPagingAlone() {
        val vm = ShopViewModel(app)
        vm.loadProducts()
        await { !vm.loading.value && vm.products.value.size == 40 } // page 1 of all products' 2
        // Requests whose URL contains page=2 are held until this latch is counted down.
        val held = CountDownLatch(1).also { Backend.stub.holds["page=2"] = it }
        try {
            vm.loadMoreProducts() // all products' page 2 is held back; b-pulse has 2 pages too
            vm.loadProductsByBrand("b-pulse")
            // The new scope's first page of 40 may hold only gadget or b-pulse products, none from
            // the held all-products page.
            await { !vm.loading.value && vm.names().size == 40 && vm.names().all { it.startsWith("Gadget") || it.startsWith("Pulse") } }
            held.countDown()
            await { !vm.loadingMore.value }
            vm.loadMoreProducts()
            // With the held page released and dropped, loading more for b-pulse fetches its own
            // second page, making 42.
            await { vm.products.value.size == 42 }
        } finally { held.countDown(); Backend.stub.holds.clear() }
    }

    @Test fun shopProductPriceAndDiscountRules() {
        // actualPrice takes displayPrice when it is above zero and otherwise price, and is never
        // below 0. discountPercent gives 33 for 667 against an MRP of 1000, and 0 when price
        // exceeds MRP or MRP is 0.
        assertEquals(499.0, ShopProduct(price = 499.0, displayPrice = 0.0).actualPrice, 0.0)
        assertEquals(450.0, ShopProduct(price = 499.0, displayPrice = 450.0).actualPrice, 0.0)
        assertEquals(0.0, ShopProduct(price = -1.0).actualPrice, 0.0)
        assertEquals(33, ShopProduct(price = 667.0, mrp = 1000.0).discountPercent())
        assertEquals(0, ShopProduct(price = 1200.0, mrp = 1000.0).discountPercent())
        assertEquals(0, ShopProduct(price = 500.0, mrp = 0.0).discountPercent())
    }

    @Test fun productPageSimilarProductsRecentAndFlatStock() {
        val vm = ProductDetailViewModel(app)
        vm.loadProduct("p1")
        // The chosen SKU and the similar list load separately, so both are awaited.
        await { vm.selectedSku.value != null && vm.similarProducts.value.isNotEmpty() }
        assertTrue(vm.similarProducts.value.none { it.id == "p1" })
        // Loading a product also records it first in the recently viewed store.
        assertEquals("p1", runBlocking { RecentlyViewedManager(app).recentProducts.first() }.first().id)
        // A flat product goes by the product's stock state.
        val flat = ProductDetailViewModel(app)
        flat.loadProduct("p12"); await { flat.recentlyViewed.value.firstOrNull()?.id == "p12" } // its DataStore write must not outlive the test
        assertFalse(flat.inStock.value)
    }

    @Test fun homeLoadsEverythingAndSurvivesADownServer() {
        val stub = Backend.stub
        val port = stub.port
        // The stub is stopped before the view model exists, so even its first load fails; the
        // finally restarts it on the same port.
        stub.stop()
        val vm = HomeViewModel()
        try {
            vm.loadHomeData()
            await { !vm.loading.value }
            // A failed home load leaves every list empty instead of throwing.
            assertTrue(vm.banners.value.isEmpty() && vm.sections.value.isEmpty() && vm.brands.value.isEmpty())
        } finally { stub.start(port) }
        // refresh on the same instance retries after the failure.
        vm.refresh()
        await { !vm.loading.value }
        assertEquals(3, vm.banners.value.size); assertEquals(5, vm.brands.value.size); assertEquals(3, vm.categories.value.size)
        // Sections keep the server's order, and the last section holds its limit of 3 products.
        assertEquals(listOf("Top Deals", "Audio Under 3000", "Handpicked"), vm.sections.value.map { it.title })
        assertEquals(3, vm.sections.value.last().products.size)
    }

    @Test fun searchHistoryAndRecentlyViewedKeepNewestFirstDistinctAndCapped() = runBlocking {
        val history = SearchHistoryManager(app)
        // The stores outlive a single test, so each is cleared first.
        history.clear()
        (1..9).forEach { history.add("q$it") }
        // Re-adding q5 moves it to the front instead of duplicating it, a blank query is ignored,
        // and the list keeps 8, so q1 drops out.
        history.add("q5"); history.add("  ")
        assertEquals(listOf("q5", "q9", "q8", "q7", "q6", "q4", "q3", "q2"), history.history.first())
        history.remove("q9"); assertEquals(7, history.history.first().size)
        history.clear(); assertTrue(history.history.first().isEmpty())

        val recent = RecentlyViewedManager(app)
        recent.clear()
        (1..11).forEach { recent.add(RecentProduct("r$it", "R$it", it.toDouble(), "")) }
        // Recent products are distinct by id and capped at 10: after r1 to r11 and then r5 again,
        // r5 leads and r1 is gone.
        recent.add(RecentProduct("r5", "R5", 5.0, ""))
        assertEquals(listOf("r5", "r11", "r10", "r9", "r8", "r7", "r6", "r4", "r3", "r2"), recent.recentProducts.first().map { it.id })
    }
}
