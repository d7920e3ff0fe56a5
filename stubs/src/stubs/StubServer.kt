// Stand-in for the shop backend: a small working replacement of the server the app's ApiClient talks
// to (AuthApi, HomeApi, ProductApi, CartApi, AddressApi, OrderApi, ProfileApi, UserApi), on the JDK's
// HTTP server with Gson. State lives in memory, seeded from stubs/data/shop.json (setting: -Dstub.data).
// The log it writes stands in for the SMS gateway: OTPs appear there ("OTP for <mobile>: <code>").
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Serves each request through handle, which first waits on the latch of the first hold key found
 * in the request URI, serves GET /images/ paths as PNGs, and otherwise matches the path after
 * /api/v1/ against the routes in list order. No path match, or a path outside /api/v1/, gives 404,
 * while a path match with no matching method gives 405. Before the route runs, handle parses a
 * non-blank body as a JSON object and reads the customerToken cookie, and auth routes resolve the
 * user from that token through the store. An ApiError becomes a response with its status and
 * message, and any other exception becomes a 500. The port, and so baseUrl, stays 0 until start
 * binds the server.
 */
class StubServer(dataFile: File? = null) {
    val store = Store(Seed.load(dataFile))
    private val gson = Gson()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val logLines = mutableListOf<String>()
    /** Optional copy of the log in a file (-Dstub.log=path). */
    private val logFile = System.getProperty("stub.log")?.let { File(it) }

    /** Requests whose path and query hold a key wait until its latch opens (at most 10 s): tests answer out of order. */
    val holds = ConcurrentHashMap<String, CountDownLatch>()

    var port = 0
        private set
    val baseUrl get() = "http://127.0.0.1:$port/api/v1/"

    /** Starts on the port (0 = a free one) of 127.0.0.1 and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val pool = Executors.newFixedThreadPool(8) { r -> Thread(r, "stub-http").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        executor = pool
        this.port = s.address.port
        log("shop stub listening on $baseUrl")
        return this.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    fun log(line: String) {
        val l = "${LocalTime.now().withNano(0)} [shop-stub] $line"
        synchronized(logLines) { logLines += l }
        println(l)
        logFile?.appendText(l + "\n")
    }

    fun logLines(): List<String> = synchronized(logLines) { logLines.toList() }

    /** The last OTP the stub "sent" to this mobile, read back from its log; null if none. */
    fun lastOtp(mobile: String): String? {
        val m = mobile.filter { it.isDigit() }.takeLast(10)
        return logLines().asReversed().firstNotNullOfOrNull { Regex("OTP for $m: (\\d{6})").find(it)?.groupValues?.get(1) }
    }

    // ── Routing ─────────────────────────────────────────────────────────────────
    private class Call(val ex: HttpExchange, val groups: List<String>, val query: Map<String, String>, val body: Map<String, Any?>,
                       val token: String?, val base: String) {
        lateinit var user: UserRec
        val headers = mutableListOf<Pair<String, String>>()
        var status = 200
    }

    private class Bytes(val type: String, val data: ByteArray)

    private class Route(val method: String, path: String, val auth: Boolean, val fn: (Call) -> Any?) {
        val regex = Regex(path.replace("{id}", "([^/]+)"))
    }

    private val routes = listOf(
        // Auth
        Route("POST", "auth/customer/send-otp", false) { c ->
            val (mobile, code) = store.sendOtp(c.body)
            log("SMS gateway: OTP for $mobile: $code")
            msg("OTP sent to $mobile")
        },
        Route("POST", "auth/customer/verify-otp", false) { c ->
            val (token, user, isNew) = store.verifyOtp(c.body)
            c.headers += "Set-Cookie" to "customerToken=$token; Path=/"
            mapOf("user" to user.json(), "isNewUser" to isNew, "message" to "Login successful")
        },
        Route("GET", "auth/customer/me", true) { c -> mapOf("user" to c.user.json(), "message" to "OK") },
        Route("PUT", "auth/customer/profile", true) { c ->
            store.setName(c.user, c.body["name"] as? String)
            mapOf("user" to c.user.json(), "message" to "Profile updated")
        },
        Route("POST", "auth/customer/logout", false) { c ->
            store.logout(c.token)
            c.headers += "Set-Cookie" to "customerToken=; Path=/; Max-Age=0"
            msg("Logged out")
        },
        // Home and catalogue
        Route("GET", "home-banners", false) { c -> store.banners(c.base) },
        Route("GET", "home-category-sections", false) { c -> store.categorySections(c.base) },
        Route("GET", "home-sections-v2", false) { c -> store.homeSections(c.base) },
        Route("GET", "brands", false) { c -> store.brandList(c.base) },
        Route("GET", "products", false) { c -> store.listProducts(c.query, c.base) },
        Route("GET", "products/{id}", false) { c -> store.productDetail(c.groups[0], c.base) },
        // Cart
        Route("GET", "cart", true) { c -> store.cartJson(c.user, c.base) },
        Route("POST", "cart/add", true) { c -> store.cartAdd(c.user, c.body); store.cartJson(c.user, c.base) },
        Route("PUT", "cart/update", true) { c -> store.cartUpdate(c.user, c.body); store.cartJson(c.user, c.base) },
        Route("DELETE", "cart/remove", true) { c -> store.cartRemove(c.user, c.body); store.cartJson(c.user, c.base) },
        Route("DELETE", "cart/clear", true) { c -> store.cartClear(c.user); store.cartJson(c.user, c.base) },
        // Addresses
        Route("GET", "addresses", true) { c -> store.addresses(c.user) },
        Route("POST", "addresses", true) { c -> c.status = 201; store.addAddress(c.user, c.body) },
        Route("PUT", "addresses/{id}", true) { c ->
            store.setDefault(c.user, c.groups[0], c.body["isDefault"] as? Boolean ?: true)
            msg("Address updated")
        },
        Route("DELETE", "addresses/{id}", true) { c -> store.deleteAddress(c.user, c.groups[0]); msg("Address deleted") },
        // Delivery and orders
        Route("GET", "orders/check-delivery", false) { c -> store.checkDelivery(c.query["pincode"]) },
        Route("POST", "orders", true) { c ->
            c.status = 201
            mapOf("order" to store.placeCod(c.user, c.body), "message" to "Order placed")
        },
        Route("POST", "orders/razorpay/create", true) { c -> store.createRazorpay(c.user, c.body) },
        Route("POST", "orders/razorpay/verify", true) { c ->
            c.status = 201
            mapOf("order" to store.verifyAndCreate(c.user, c.body), "message" to "Payment verified, order placed")
        },
        Route("GET", "orders/my", true) { c -> store.myOrders(c.user) },
        Route("GET", "orders/{id}/invoice", true) { c ->
            val pdf = store.invoice(c.user, c.groups[0])
            c.headers += "Content-Disposition" to "attachment; filename=\"invoice-${c.groups[0]}.pdf\""
            Bytes("application/pdf", pdf)
        },
        Route("GET", "orders/{id}", true) { c -> store.order(c.user, c.groups[0]) },
        // Profile and account
        Route("GET", "profile/{id}", true) { c ->
            val asked = c.groups[0].filter { it.isDigit() }.takeLast(10)
            if (asked.isNotEmpty() && asked != c.user.mobile) throw ApiError(403, "This profile belongs to another account")
            mapOf("profile" to c.user.profile(), "user" to c.user.json())
        },
        Route("PUT", "profile", true) { c ->
            @Suppress("UNCHECKED_CAST")
            store.updateProfile(c.user, c.body["profile"] as? Map<String, Any?> ?: throw ApiError(400, "profile is required"))
            mapOf("message" to "Profile updated", "profile" to c.user.profile())
        },
        Route("POST", "user/delete-request", true) { c ->
            store.requestDeletion(c.user, c.body["reason"] as? String)
            log("account deletion request from ${c.user.mobile}: ${c.body["reason"]}")
            c.status = 201
            msg("Your account deletion request has been received and will be reviewed")
        }
    )

    private fun msg(m: String) = mapOf("message" to m)

    private fun handle(ex: HttpExchange) {
        try {
            holds.entries.firstOrNull { it.key in ex.requestURI.toString() }?.value?.await(10, TimeUnit.SECONDS)
            val path = ex.requestURI.rawPath
            val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
            if (ex.requestMethod == "GET" && path.startsWith("/images/")) {
                return send(ex, 200, "image/png", Media.png(path.removePrefix("/images/").removeSuffix(".png")))
            }
            val rel = path.removePrefix("/api/v1/").trimEnd('/')
            val matches = routes.filter { it.regex.matches(rel) }
            val route = matches.firstOrNull { it.method == ex.requestMethod }
                ?: return sendJson(ex, if (matches.isEmpty() || !path.startsWith("/api/v1/")) 404 else 405, msg("No route for ${ex.requestMethod} $path"))
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            @Suppress("UNCHECKED_CAST")
            val body = (if (text.isBlank()) null else runCatching { gson.fromJson(text, Map::class.java) as Map<String, Any?> }
                .getOrElse { throw ApiError(400, "Malformed JSON body") }) ?: emptyMap()
            val token = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }
                .firstOrNull { it.startsWith("customerToken=") }?.substringAfter("=")?.takeIf { it.isNotEmpty() }
            val call = Call(ex, route.regex.find(rel)!!.groupValues.drop(1), query(ex.requestURI.rawQuery), body, token, "http://$host")
            if (route.auth) call.user = store.userOf(token)
            val out = route.fn(call)
            call.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            log("${ex.requestMethod} $path -> ${call.status}")
            if (out is Bytes) send(ex, call.status, out.type, out.data) else sendJson(ex, call.status, out)
        } catch (e: ApiError) {
            log("${ex.requestMethod} ${ex.requestURI.rawPath} -> ${e.status} ${e.message}")
            sendJson(ex, e.status, msg(e.message ?: ""))
        } catch (e: Exception) {
            log("${ex.requestMethod} ${ex.requestURI.rawPath} -> 500 $e")
            sendJson(ex, 500, msg("Internal error: ${e.message}"))
        }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    private fun sendJson(ex: HttpExchange, status: Int, body: Any?) =
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, status: Int, type: String, data: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (data.isEmpty()) -1 else data.size.toLong())
        if (data.isNotEmpty()) ex.responseBody.write(data)
    }
}

/** Starts the stub on the port given as first argument (default 0 = a free port) and prints its base URL. */
fun main(args: Array<String>) {
    val stub = StubServer()
    stub.start(args.firstOrNull()?.toIntOrNull() ?: 0)
    println("BASE_URL=${stub.baseUrl}")
    Thread.currentThread().join()
}
