// Stand-in for the shop backend (test/dev stub): its in-memory state, seeded from the data file, and
// the work behind each call. JSON shapes follow the app's data/model classes.
package stubs

import java.security.SecureRandom
import java.time.Instant
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil
import kotlin.math.roundToLong

/** A refusal: the server answers it as {"message": ...} with this status. */
class ApiError(val status: Int, message: String) : Exception(message)

class Address(
    var _id: String = "", var name: String = "", var phone: String = "", var line1: String = "", var line2: String = "",
    var city: String = "", var state: String = "", var pincode: String = "", var isDefault: Boolean = false
)

class UserRec(
    val _id: String, var name: String, val mobile: String, var email: String = "", var secondaryPhone: String = "",
    var dob: String = "", var anniversary: String = "", val deleted: Boolean = false
) {
    val addresses = mutableListOf<Address>()
    val cart = mutableListOf<CartLine>()
    fun json() = mapOf(
        "_id" to _id, "name" to name, "mobile" to mobile, "email" to email, "role" to "customer", "isActive" to !deleted,
        "secondaryPhone" to secondaryPhone, "dob" to dob, "anniversary" to anniversary
    )
    fun profile() = mapOf("name" to name, "email" to email, "secondaryPhone" to secondaryPhone, "dob" to dob, "anniversary" to anniversary)
}

class CartLine(val productId: String, val skuId: String?, var qty: Int)

class OrderItemRec(val productId: String, val variantId: String?, val name: String, val quantity: Int, val price: Double)

class OrderRec(
    val _id: String, val orderNo: String, var status: String, val paymentMode: String, var paymentStatus: String,
    val totalAmount: Double, val shippingCharge: Double, val grandTotal: Double, val codAvailable: Boolean,
    val createdAt: String, var deliveredAt: String?, val customerName: String, val customerMobile: String,
    val deliveryAddress: Map<String, String>, val items: List<OrderItemRec>,
    val razorpayOrderId: String? = null, val razorpayPaymentId: String? = null
) {
    @Transient var userId: String = ""
}

class RazorpayIntent(val id: String, val userId: String, val amount: Long, var used: Boolean = false)

class Store(val seed: Seed) {
    private val random = SecureRandom()
    private val products = seed.products.associateBy { it._id }
    private val categories = seed.categories.associateBy { it._id }
    private val brands = seed.brands.associateBy { it._id }
    private val users = LinkedHashMap<String, UserRec>()            // by mobile
    private val sessions = HashMap<String, String>()                 // token -> mobile
    private val otps = HashMap<String, Pair<String, Long>>()         // mobile -> code, expiry millis
    private val orders = LinkedHashMap<String, OrderRec>()
    private val intents = HashMap<String, RazorpayIntent>()
    /** Account deletion requests waiting for review. */
    val deleteRequests = mutableListOf<Map<String, String>>()
    private var counter = 1000

    init {
        // Fill in what the data file leaves implicit: colour on SKUs, image ids.
        seed.products.forEach { p ->
            p.colors.forEach { c ->
                if (c.images.isEmpty()) c.images = listOf("${c._id}-1", "${c._id}-2")
                c.skus.forEach { s ->
                    s.colorId = c._id
                    if ("color" !in s.attributes) s.attributes = mapOf("color" to c.colorName) + s.attributes
                    if (s.images.isEmpty()) s.images = c.images
                }
            }
            if (p.images.isEmpty()) p.images = p.colors.firstOrNull()?.images ?: listOf("${p._id}-1", "${p._id}-2")
            p.skus.forEach { if (it.images.isEmpty()) it.images = p.images }
        }
        seed.users.forEach { u ->
            val rec = UserRec(u._id, u.name, u.mobile, u.email, u.secondaryPhone, u.dob, u.anniversary, u.deleted)
            rec.addresses += u.addresses
            users[u.mobile] = rec
            u.orders.forEach { o ->
                val addr = rec.addresses.firstOrNull { it._id == o.addressId } ?: rec.addresses.first()
                val lines = o.items.map { l -> skuOf(product(l.productId), l.skuId).let { (p, s) -> OrderItemRec(p._id, s?._id, p.name, l.qty, s?.sellingPrice ?: 0.0) } }
                val rule = pincodeRule(addr.pincode)
                val total = lines.sumOf { it.price * it.quantity }
                val ship = rule?.shippingCharge ?: 0.0
                val paid = o.paymentStatus ?: if (o.paymentMode != "COD" || o.status == "DELIVERED") "PAID" else "PENDING"
                val rec2 = OrderRec(o._id, "ORD${++counter}", o.status, o.paymentMode, paid, total, ship, total + ship,
                    rule?.codAvailable ?: false, o.createdAt, o.deliveredAt, rec.name, rec.mobile, addressMap(addr), lines)
                rec2.userId = rec._id
                orders[rec2._id] = rec2
            }
        }
    }

    private fun newId(prefix: String) = prefix + (1..12).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")

    // ── Images and catalogue views ──────────────────────────────────────────────
    private fun img(base: String, id: String) = "$base/images/$id.png".let { mapOf("url" to it, "imageUrl" to it) }

    private fun stockState(p: SeedProduct, s: SeedSku? = null) = when {
        p.coming -> "COMING"
        (s?.let { listOf(it) } ?: p.allSkus).any { it.stock > 0 } -> "AVAILABLE"
        else -> "OUT"
    }

    /** The price shown for a product: its cheapest SKU in stock, else its cheapest SKU. */
    private fun lead(p: SeedProduct) = p.allSkus.filter { it.stock > 0 }.minByOrNull { it.sellingPrice } ?: p.allSkus.minByOrNull { it.sellingPrice }

    /** Category ids at the three levels, from the product's deepest category upwards. */
    private fun levels(p: SeedProduct): Map<String, String> {
        val out = HashMap<String, String>()
        var c = categories[p.category]
        while (c != null) { out[c.level] = c._id; c = c.parentId?.let { categories[it] } }
        return out
    }

    private fun skuJson(p: SeedProduct, s: SeedSku, base: String) = mapOf(
        "_id" to s._id, "skuId" to s._id, "attributes" to s.attributes, "sellingPrice" to s.sellingPrice, "price" to s.sellingPrice,
        "mrp" to s.mrp, "stockQty" to if (p.coming) 0 else s.stock, "inStock" to (!p.coming && s.stock > 0),
        "stockState" to stockState(p, s), "colorId" to s.colorId, "images" to s.images.map { img(base, it) }
    )

    /** A listing entry (data/model/Product, ShopProduct). */
    fun productSummary(p: SeedProduct, base: String): Map<String, Any?> {
        val lv = levels(p); val lead = lead(p)
        return mapOf(
            "_id" to p._id, "name" to p.name, "slug" to p.slug, "displayPrice" to (lead?.sellingPrice ?: 0.0),
            "price" to (lead?.sellingPrice ?: 0.0), "mrp" to (lead?.mrp ?: 0.0),
            "categoryId" to (lv["main"] ?: ""), "subCategoryId" to (lv["sub"] ?: ""), "childCategoryId" to (lv["child"] ?: ""),
            "brandId" to p.brandId, "brand" to brands[p.brandId]?.name, "thumbnail" to img(base, p.images.first()),
            "stockState" to stockState(p), "inStock" to (stockState(p) == "AVAILABLE"),
            "colors" to p.colors.map { c -> mapOf("_id" to c._id, "colorName" to c.colorName, "images" to c.images.map { img(base, it) }, "productId" to p._id) },
            "skus" to p.allSkus.map { skuJson(p, it, base) }, "variantConfig" to p.variantConfig
        )
    }

    /** One product (data/model/ProductDetail). */
    fun productDetail(id: String, base: String): Map<String, Any?> {
        val p = products[id] ?: seed.products.firstOrNull { it.slug == id } ?: throw ApiError(404, "Product not found")
        val cat = categories[p.category]; val brand = brands[p.brandId]
        return productSummary(p, base) + mapOf(
            "hasVariants" to p.colors.isNotEmpty(),
            "colors" to p.colors.map { c ->
                mapOf("_id" to c._id, "colorName" to c.colorName, "images" to c.images.map { img(base, it) }, "skus" to c.skus.map { skuJson(p, it, base) })
            },
            "images" to p.images.map { img(base, it) },
            "categoryId" to mapOf("_id" to (levels(p)["main"] ?: ""), "name" to categories[levels(p)["main"]]?.name),
            "category" to cat?.let { mapOf("_id" to it._id, "name" to it.name, "level" to it.level) },
            "brandId" to brand?.let { mapOf("_id" to it._id, "name" to it.name, "logo" to img(base, "brand-${it._id}")["url"]) },
            "highlights" to p.highlights, "description" to p.description
        )
    }

    private fun sortProducts(list: List<SeedProduct>, sort: String?): List<SeedProduct> {
        val s = sort?.lowercase() ?: ""
        val price = { p: SeedProduct -> lead(p)?.sellingPrice ?: 0.0 }
        return when {
            "asc" in s || "low" in s -> list.sortedBy(price)
            "desc" in s || "high" in s -> list.sortedByDescending(price)
            "new" in s || "latest" in s -> list.sortedByDescending { seed.products.indexOf(it) }
            "discount" in s -> list.sortedByDescending { p -> lead(p)?.let { if (it.mrp > 0) 1 - it.sellingPrice / it.mrp else 0.0 } ?: 0.0 }
            "name" in s -> list.sortedBy { it.name.lowercase() }
            else -> list
        }
    }

    /** GET products: search words must each occur in the name or the brand; filters are ids (brand also by name). */
    fun listProducts(q: Map<String, String>, base: String): Map<String, Any> {
        val words = q["search"]?.lowercase()?.split(Regex("\\s+"))?.filter { it.isNotBlank() } ?: emptyList()
        var list = seed.products.filter { p ->
            val hay = "${p.name} ${brands[p.brandId]?.name ?: ""}".lowercase()
            val lv = levels(p)
            words.all { it in hay } &&
                (q["brand"].isNullOrBlank() || q["brand"] == p.brandId || q["brand"].equals(brands[p.brandId]?.name, true)) &&
                (q["category"].isNullOrBlank() || q["category"] == lv["main"]) &&
                (q["subCategory"].isNullOrBlank() || q["subCategory"] == lv["sub"]) &&
                (q["childCategory"].isNullOrBlank() || q["childCategory"] == lv["child"])
        }
        list = sortProducts(list, q["sort"])
        val limit = (q["limit"]?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val page = (q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val totalPages = maxOf(1, ceil(list.size / limit.toDouble()).toInt())
        return mapOf(
            "data" to list.drop((page - 1) * limit).take(limit).map { productSummary(it, base) },
            "pagination" to mapOf("page" to page, "limit" to limit, "total" to list.size, "totalPages" to totalPages)
        )
    }

    // ── Home ────────────────────────────────────────────────────────────────────
    fun banners(base: String) = seed.banners.filter { it.active }.sortedBy { it.order }
        .map { mapOf("_id" to it._id, "title" to it.title, "imageUrl" to img(base, "banner-${it._id}")["url"], "order" to it.order, "active" to true) }

    fun brandList(base: String) = seed.brands.map { mapOf("_id" to it._id, "name" to it.name, "logo" to img(base, "brand-${it._id}")["url"]) }

    fun categorySections(base: String) = seed.categorySections.filter { it.active }.sortedBy { it.order }.map { s ->
        val items = if (s.itemIds.isNotEmpty()) s.itemIds.mapNotNull { categories[it] }
        else seed.categories.filter { it.level == s.type && (s.parentId == null || it.parentId == s.parentId) }
        mapOf("_id" to s._id, "title" to s.title, "type" to s.type, "layout" to s.layout, "items" to items.map {
            val logo = img(base, "cat-${it._id}")["url"]
            mapOf("_id" to it._id, "name" to it.name, "logo" to logo, "image" to logo, "parentId" to it.parentId)
        })
    }

    /** Home sections with their products, chosen by each section's source, categoryId, productIds, sortBy and limit. */
    fun homeSections(base: String) = seed.homeSectionsV2
        .filter { it.active }.sortedBy { it.order }.map { s ->
            val pool = when (s.source) {
                "manual", "products" -> s.productIds.mapNotNull { products[it] }
                "category" -> seed.products.filter { s.categoryId != null && s.categoryId in levels(it).values }
                "brand" -> seed.products.filter { it.brandId == s.categoryId }
                else -> seed.products
            }
            mapOf(
                "_id" to s._id, "title" to s.title, "type" to s.type, "source" to s.source, "categoryId" to s.categoryId,
                "productIds" to s.productIds, "sortBy" to s.sortBy, "layout" to s.layout, "limit" to s.limit, "order" to s.order,
                "active" to true, "products" to sortProducts(pool, s.sortBy).take(s.limit).map { productSummary(it, base) }
            )
        }

    // ── Auth ────────────────────────────────────────────────────────────────────
    private fun mobileOf(body: Map<String, Any?>): String {
        val m = body["mobile"]?.toString()?.filter { it.isDigit() }?.takeLast(10) ?: ""
        if (m.length != 10) throw ApiError(400, "Enter a valid 10-digit mobile number")
        return m
    }

    private fun refuseDeleted(u: UserRec?) { if (u?.deleted == true) throw ApiError(403, "This account has been deleted") }

    /** Makes a random 6-digit code, valid 5 minutes; the caller writes it to the log (the SMS gateway). */
    @Synchronized fun sendOtp(body: Map<String, Any?>): Pair<String, String> {
        val mobile = mobileOf(body)
        refuseDeleted(users[mobile])
        val code = String.format("%06d", random.nextInt(1_000_000))
        otps[mobile] = code to System.currentTimeMillis() + 300_000
        return mobile to code
    }

    /** Checks the code, creates the user on first sign-in; returns (token, user, isNewUser). */
    @Synchronized fun verifyOtp(body: Map<String, Any?>): Triple<String, UserRec, Boolean> {
        val mobile = mobileOf(body)
        refuseDeleted(users[mobile])
        val sent = otps[mobile] ?: throw ApiError(400, "Request an OTP first")
        if (System.currentTimeMillis() > sent.second) { otps.remove(mobile); throw ApiError(400, "OTP expired") }
        if (body["otp"]?.toString()?.trim() != sent.first) throw ApiError(400, "Invalid OTP")
        otps.remove(mobile)
        val isNew = mobile !in users
        val user = users.getOrPut(mobile) { UserRec(newId("u"), "", mobile) }
        val token = newId("t") + newId("")
        sessions[token] = mobile
        return Triple(token, user, isNew)
    }

    /** The session's user: 401 without a valid session, 403 for a deleted account. */
    @Synchronized fun userOf(token: String?): UserRec {
        val u = token?.let { sessions[it] }?.let { users[it] } ?: throw ApiError(401, "Please login to continue")
        refuseDeleted(u)
        return u
    }

    @Synchronized fun logout(token: String?) { token?.let { sessions.remove(it) } }

    @Synchronized fun setName(u: UserRec, name: String?) {
        if (name.isNullOrBlank()) throw ApiError(400, "Name is required")
        u.name = name.trim()
    }

    @Synchronized fun updateProfile(u: UserRec, p: Map<String, Any?>) {
        (p["email"] as? String)?.let { if (it.isNotBlank() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it.trim())) throw ApiError(400, "Invalid email") }
        (p["name"] as? String)?.let { if (it.isNotBlank()) u.name = it.trim() }
        (p["email"] as? String)?.let { u.email = it.trim() }
        (p["secondaryPhone"] as? String)?.let { u.secondaryPhone = it.trim() }
        (p["dob"] as? String)?.let { u.dob = it.trim() }
        (p["anniversary"] as? String)?.let { u.anniversary = it.trim() }
    }

    @Synchronized fun requestDeletion(u: UserRec, reason: String?) {
        if (deleteRequests.any { it["userId"] == u._id }) throw ApiError(409, "A deletion request is already under review")
        deleteRequests += mapOf("userId" to u._id, "mobile" to u.mobile, "reason" to (reason?.takeIf { it.isNotBlank() } ?: "No reason given"),
            "status" to "PENDING", "createdAt" to Instant.now().toString())
    }

    // ── Cart ────────────────────────────────────────────────────────────────────
    private fun product(id: String?) = products[id] ?: throw ApiError(404, "Product not found")

    /** The product's SKU by id; without one, its only SKU (a product with several needs the choice). */
    private fun skuOf(p: SeedProduct, skuId: String?): Pair<SeedProduct, SeedSku?> {
        if (skuId.isNullOrBlank()) return p to (p.allSkus.singleOrNull() ?: if (p.allSkus.isEmpty()) null else throw ApiError(400, "Select a variant"))
        return p to (p.allSkus.firstOrNull { it._id == skuId } ?: throw ApiError(404, "Variant not found"))
    }

    private fun checkStock(p: SeedProduct, s: SeedSku?, qty: Int) {
        if (p.coming) throw ApiError(400, "${p.name} is coming soon")
        val have = s?.stock ?: 0
        if (have <= 0) throw ApiError(400, "${p.name} is out of stock")
        if (qty > have) throw ApiError(400, "Only $have left of ${p.name}")
    }

    @Synchronized fun cartAdd(u: UserRec, b: Map<String, Any?>) {
        val (p, s) = skuOf(product(b["productId"] as? String), b["sku"] as? String)
        val add = (b["quantity"] as? Number)?.toInt() ?: 1
        if (add < 1) throw ApiError(400, "Quantity must be at least 1")
        val line = u.cart.firstOrNull { it.productId == p._id && it.skuId == s?._id }
        checkStock(p, s, (line?.qty ?: 0) + add)
        if (line != null) line.qty += add else u.cart += CartLine(p._id, s?._id, add)
    }

    private fun cartLine(u: UserRec, b: Map<String, Any?>): CartLine {
        val pid = b["productId"] as? String; val sku = (b["sku"] as? String)?.takeIf { it.isNotBlank() }
        return u.cart.firstOrNull { it.productId == pid && (sku == null || it.skuId == sku) } ?: throw ApiError(404, "Item not in cart")
    }

    @Synchronized fun cartUpdate(u: UserRec, b: Map<String, Any?>) {
        val line = cartLine(u, b)
        val qty = (b["quantity"] as? Number)?.toInt() ?: throw ApiError(400, "quantity is required")
        if (qty <= 0) { u.cart.remove(line); return }
        val (p, s) = skuOf(product(line.productId), line.skuId)
        checkStock(p, s, qty)
        line.qty = qty
    }

    @Synchronized fun cartRemove(u: UserRec, b: Map<String, Any?>) { u.cart.remove(cartLine(u, b)) }

    @Synchronized fun cartClear(u: UserRec) = u.cart.clear()

    @Synchronized fun cartJson(u: UserRec, base: String): Map<String, Any?> {
        var subtotal = 0.0
        val items = u.cart.mapNotNull { l ->
            val p = products[l.productId] ?: return@mapNotNull null
            val s = p.allSkus.firstOrNull { it._id == l.skuId }
            val price = s?.sellingPrice ?: lead(p)?.sellingPrice ?: 0.0
            subtotal += price * l.qty
            val color = p.colors.firstOrNull { it._id == s?.colorId }
            mapOf(
                "product" to mapOf("_id" to p._id, "name" to p.name, "sellingPrice" to price, "mrp" to (s?.mrp ?: lead(p)?.mrp), "price" to price,
                    "images" to p.images.map { img(base, it) }, "thumbnail" to img(base, p.images.first())),
                "sku" to s?.let {
                    mapOf("_id" to it._id, "attributes" to it.attributes, "sellingPrice" to it.sellingPrice, "mrp" to it.mrp,
                        "stockQty" to it.stock, "images" to it.images.map { i -> img(base, i) },
                        "colorId" to color?.let { c -> mapOf("_id" to c._id, "colorName" to c.colorName, "images" to c.images.map { i -> img(base, i) }, "productId" to p._id) })
                },
                "quantity" to l.qty
            )
        }
        val rule = seed.cartShipping
        val ship = if (items.isEmpty() || subtotal >= rule.freeAbove) 0.0 else rule.charge
        return mapOf(
            "_id" to "cart-${u._id}", "userId" to u._id, "items" to items, "subtotal" to subtotal, "totalItems" to u.cart.sumOf { it.qty },
            "delivery" to mapOf("shippingCharge" to ship, "message" to if (ship == 0.0) "Free delivery" else "Free delivery on orders of ${rule.freeAbove.toInt()} and above")
        )
    }

    // ── Addresses ───────────────────────────────────────────────────────────────
    @Synchronized fun addresses(u: UserRec) = u.addresses.toList()

    @Synchronized fun addAddress(u: UserRec, b: Map<String, Any?>): Address {
        fun f(k: String) = (b[k] as? String)?.trim() ?: ""
        listOf("name", "phone", "line1", "city", "state", "pincode").firstOrNull { f(it).isEmpty() }?.let { throw ApiError(400, "$it is required") }
        if (!Regex("\\d{6}").matches(f("pincode"))) throw ApiError(400, "Enter a valid 6-digit pincode")
        val a = Address(newId("a"), f("name"), f("phone"), f("line1"), f("line2"), f("city"), f("state"), f("pincode"))
        if (u.addresses.isEmpty() || b["isDefault"] == true) {
            u.addresses.forEach { it.isDefault = false }
            a.isDefault = true
        }
        u.addresses += a
        return a
    }

    private fun address(u: UserRec, id: String) = u.addresses.firstOrNull { it._id == id } ?: throw ApiError(404, "Address not found")

    @Synchronized fun setDefault(u: UserRec, id: String, isDefault: Boolean) {
        val a = address(u, id)
        if (isDefault) u.addresses.forEach { it.isDefault = it === a } else a.isDefault = false
    }

    @Synchronized fun deleteAddress(u: UserRec, id: String) {
        val a = address(u, id)
        u.addresses.remove(a)
        if (a.isDefault) u.addresses.firstOrNull()?.isDefault = true
    }

    // ── Delivery and orders ─────────────────────────────────────────────────────
    fun pincodeRule(pincode: String?) = seed.pincodes.firstOrNull { it.pincode == pincode?.trim() }

    fun checkDelivery(pincode: String?): Map<String, Any?> {
        val r = pincodeRule(pincode)
        if (r == null || !r.deliverable) return mapOf("deliverable" to false, "shippingCharge" to 0.0, "codAvailable" to false,
            "message" to "Delivery is not available for this pincode")
        return mapOf("deliverable" to true, "deliveryDays" to r.deliveryDays, "shippingCharge" to r.shippingCharge,
            "codAvailable" to r.codAvailable, "message" to "Delivered in ${r.deliveryDays} days")
    }

    private fun addressMap(a: Address) = mapOf("name" to a.name, "phone" to a.phone, "line1" to a.line1, "line2" to a.line2,
        "city" to a.city, "state" to a.state, "pincode" to a.pincode)

    /** A checked order request: lines priced from the catalogue, shipping from the pincode's rule. */
    private class Draft(val items: List<Pair<OrderItemRec, SeedSku?>>, val total: Double, val ship: Double, val rule: PincodeRule,
                        val address: Map<String, String>, val name: String) {
        val grand get() = total + ship
    }

    @Suppress("UNCHECKED_CAST")
    private fun draft(u: UserRec, b: Map<String, Any?>): Draft {
        val raw = b["items"] as? List<Map<String, Any?>> ?: emptyList()
        if (raw.isEmpty()) throw ApiError(400, "No items to order")
        val items = raw.map { i ->
            val (p, s) = skuOf(product(i["productId"] as? String), i["variantId"] as? String)
            val qty = (i["qty"] as? Number)?.toInt() ?: 1
            if (qty < 1) throw ApiError(400, "Quantity must be at least 1")
            OrderItemRec(p._id, s?._id, p.name, qty, s?.sellingPrice ?: 0.0) to s
        }
        items.groupBy { it.second }.forEach { (s, l) -> checkStock(product(l[0].first.productId), s, l.sumOf { it.first.quantity }) }
        val addr = (b["deliveryAddress"] as? Map<String, Any?>)?.mapValues { it.value?.toString() ?: "" } ?: throw ApiError(400, "deliveryAddress is required")
        val rule = pincodeRule(addr["pincode"])?.takeIf { it.deliverable } ?: throw ApiError(400, "Delivery is not available for this pincode")
        val total = items.sumOf { it.first.price * it.first.quantity }
        val name = (b["customerName"] as? String)?.takeIf { it.isNotBlank() } ?: u.name.ifBlank { addr["name"] ?: "" }
        val keys = listOf("name", "phone", "line1", "line2", "city", "state", "pincode")
        return Draft(items, total, rule.shippingCharge, rule, keys.associateWith { addr[it] ?: "" }, name)
    }

    private fun store(u: UserRec, d: Draft, mode: String, paid: Boolean, rzpOrder: String? = null, rzpPayment: String? = null): OrderRec {
        d.items.forEach { (i, s) -> s?.let { it.stock -= i.quantity } }
        val o = OrderRec(newId("o"), "ORD${++counter}", if (paid) "PAID" else "CREATED", mode, if (paid) "PAID" else "PENDING",
            d.total, d.ship, d.grand, d.rule.codAvailable, Instant.now().toString(), null, d.name, u.mobile, d.address,
            d.items.map { it.first }, rzpOrder, rzpPayment)
        o.userId = u._id
        orders[o._id] = o
        return o
    }

    @Synchronized fun placeCod(u: UserRec, b: Map<String, Any?>): OrderRec {
        val d = draft(u, b)
        if (!d.rule.codAvailable) throw ApiError(400, "Cash on delivery is not available for this pincode")
        return store(u, d, "COD", paid = false)
    }

    @Synchronized fun createRazorpay(u: UserRec, b: Map<String, Any?>): Map<String, Any> {
        val d = draft(u, b)
        // The payment order is made up here with a local random id and no call goes to Razorpay,
        // whose real orders are created through its Orders API, which returns the id.
        val intent = RazorpayIntent("order_" + newId("").take(14), u._id, (d.grand * 100).roundToLong())
        intents[intent.id] = intent
        return mapOf("keyId" to seed.razorpay.keyId, "razorpayOrder" to mapOf("id" to intent.id, "amount" to intent.amount, "currency" to "INR"))
    }

    /** HMAC-SHA256 of "order_id|payment_id" with the key secret, in hex, as Razorpay signs a payment. */
    fun signature(orderId: String, paymentId: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(seed.razorpay.keySecret.toByteArray(), "HmacSHA256")) }
        return mac.doFinal("$orderId|$paymentId".toByteArray()).joinToString("") { "%02x".format(it) }
    }

    @Synchronized fun verifyAndCreate(u: UserRec, b: Map<String, Any?>): OrderRec {
        val oid = b["razorpay_order_id"] as? String ?: ""; val pid = b["razorpay_payment_id"] as? String ?: ""
        val intent = intents[oid]?.takeIf { it.userId == u._id } ?: throw ApiError(400, "Unknown payment order")
        if (pid.isBlank() || !signature(oid, pid).equals(b["razorpay_signature"] as? String ?: "", ignoreCase = true))
            throw ApiError(400, "Payment verification failed: invalid signature")
        if (intent.used) throw ApiError(409, "This payment was already used")
        val d = draft(u, b)
        if ((d.grand * 100).roundToLong() != intent.amount) throw ApiError(400, "Amount does not match the payment")
        intent.used = true
        return store(u, d, "ONLINE", paid = true, oid, pid)
    }

    @Synchronized fun myOrders(u: UserRec) = orders.values.filter { it.userId == u._id }.sortedByDescending { it.createdAt }

    @Synchronized fun order(u: UserRec, id: String): OrderRec {
        val o = orders[id] ?: orders.values.firstOrNull { it.orderNo == id } ?: throw ApiError(404, "Order not found")
        if (o.userId != u._id) throw ApiError(403, "This order belongs to another account")
        return o
    }

    fun invoice(u: UserRec, id: String): ByteArray {
        val o = order(u, id)
        if (o.status != "DELIVERED") throw ApiError(400, "The invoice is available once the order is delivered")
        val a = o.deliveryAddress
        return Media.pdf(listOf("TAX INVOICE", "", "Order ${o.orderNo} (${o._id})", "Date: ${o.createdAt}  Delivered: ${o.deliveredAt ?: ""}",
            "Customer: ${o.customerName}  Mobile: ${o.customerMobile}",
            "Ship to: ${listOf(a["line1"], a["line2"], a["city"], a["state"], a["pincode"]).filter { !it.isNullOrBlank() }.joinToString(", ")}", "") +
            o.items.map { "${it.name}  x${it.quantity}  @ Rs ${"%.2f".format(it.price)}  = Rs ${"%.2f".format(it.price * it.quantity)}" } +
            listOf("", "Items total: Rs ${"%.2f".format(o.totalAmount)}", "Shipping: Rs ${"%.2f".format(o.shippingCharge)}",
                "Grand total: Rs ${"%.2f".format(o.grandTotal)}", "Payment: ${o.paymentMode} (${o.paymentStatus})"))
    }
}
