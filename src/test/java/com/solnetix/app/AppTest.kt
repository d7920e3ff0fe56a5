package com.solnetix.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.api.PersistentCookieJar
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The stub shop server on a free local port, started once per test JVM; the app's base URL points at it. */
object Backend {
    val stub: StubServer by lazy {
        StubServer().also {
            it.start()
            System.setProperty("solnetix.api.url", it.baseUrl)
        }
    }
}

/**
 * MainActivity against the stub server. [mobile], when given, is signed in through the stub's OTP before
 * the activity starts, so the app finds a stored session.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest(private val mobile: String? = null) {
    companion object {
        @BeforeClass @JvmStatic fun server() { Backend.stub }
    }

    val rule = createAndroidComposeRule<MainActivity>()

    /** ApiClient keeps the cookie jar of the first App of this JVM: every later App is given that one, emptied. */
    private val session = TestRule { base, _ ->
        object : org.junit.runners.model.Statement() {
            override fun evaluate() {
                val field = ApiClient::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }
                val jar = (field.get(ApiClient) as okhttp3.OkHttpClient).cookieJar as PersistentCookieJar
                App::class.java.getDeclaredField("cookieJar").apply { isAccessible = true }.set(null, jar)
                jar.clearAll()
                // Robolectric draws no hardware bitmaps and runs no crossfade: the app's image loader is kept without them.
                val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
                coil.Coil.setImageLoader(coil.Coil.imageLoader(app).newBuilder().allowHardware(false).crossfade(false).build())
                if (mobile != null) signIn(mobile)
                base.evaluate()
            }
        }
    }

    @get:Rule val chain: RuleChain = RuleChain.outerRule(session).around(rule)

    /** Signs [mobile] in with the code the stub logged for it. */
    fun signIn(mobile: String) = runBlocking {
        ApiClient.authApi.sendOtp(mapOf("mobile" to mobile))
        ApiClient.authApi.verifyOtp(mapOf("mobile" to mobile, "otp" to Backend.stub.lastOtp(mobile)!!))
    }

    fun waitForText(text: String, timeout: Long = 15_000) = rule.waitUntil(timeout) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
}
