/*
 * Sets up process-wide state when the application starts. The companion exposes a cookie jar and
 * the shop database, both assigned at the start of onCreate. Next, Coil's global image loader gets
 * a memory cache, a disk cache and its own HTTP client. Last, a background coroutine reads the two
 * API clients and deletes shop rows older than a day. Any code that reads the companion properties
 * must run after onCreate, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.solnetix.app

import android.app.Application
import coil.Coil
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.PersistentCookieJar
import com.solnetix.app.data.local.ShopDatabase
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    /**
     * Other code can read these but cannot assign them, so the values set in onCreate stay the
     * same for the life of the process.
     */
    companion object {
        lateinit var cookieJar: PersistentCookieJar
            private set
        lateinit var shopDb: ShopDatabase
            private set
    }

    override fun onCreate() {
        super.onCreate()

        cookieJar = PersistentCookieJar(applicationContext)
        shopDb = ShopDatabase.getInstance(applicationContext)


        // Memory + disk cache so images persist across sessions
        Coil.setImageLoader(
            ImageLoader.Builder(this)
                .memoryCache {
                    MemoryCache.Builder(this)
                        .maxSizePercent(0.3) // 30% of available memory
                        .build()
                }
                .diskCache {
                    DiskCache.Builder()
                        .directory(cacheDir.resolve("image_cache"))
                        .maxSizeBytes(100 * 1024 * 1024) // 100MB disk cache
                        .build()
                }
                .okHttpClient {
                    OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build()
                }
                .crossfade(true)
                .crossfade(200)
                .respectCacheHeaders(false) // force cache regardless of server headers
                .build()
        )

        // Warm up the API clients and clear stale cached data; failures are ignored

        CoroutineScope(Dispatchers.IO).launch {
            // Any exception thrown by this block is caught and dropped, so a failed cleanup never
            // crashes startup.
            try {
                // These values are read only for side effects, so any work done by the getters or
                // initializers runs here on the IO dispatcher.
                ApiClient.homeApi
                ApiClient.productApi

                // 24 × 60 × 60 × 1000 = 86,400,000 ms, so rows older than now minus one day count
                // as stale.
                val twentyFourHours = 24 * 60 * 60 * 1000L
                val dao = shopDb.shopDao()
                dao.deleteStale(System.currentTimeMillis() - twentyFourHours)
            } catch (_: Exception) { }
        }
    }}
