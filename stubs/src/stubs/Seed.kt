// Stand-in for the shop backend (test/dev stub): the shape of its data file (stubs/data/shop.json)
// and how that file is found. Every field has a default so Gson keeps them for keys the file leaves out.
package stubs

import com.google.gson.Gson
import java.io.File

class SeedBrand(val _id: String = "", val name: String = "")

/** level is "main", "sub" or "child"; parentId links sub to main and child to sub. */
class SeedCategory(val _id: String = "", val name: String = "", val level: String = "main", val parentId: String? = null)

/** stock is the quantity on hand; the order calls lower it. Images default to the colour's (or product's). */
class SeedSku(
    val _id: String = "", var attributes: Map<String, String> = emptyMap(),
    val sellingPrice: Double = 0.0, val mrp: Double = 0.0, var stock: Int = 0, var images: List<String> = emptyList()
) {
    @Transient var colorId: String? = null
}

class SeedColor(val _id: String = "", val colorName: String = "", var images: List<String> = emptyList(), val skus: List<SeedSku> = emptyList())

/**
 * category is the deepest category id; its parents fill the three levels. coming = not on sale yet.
 * A product without colours is a flat product with its own skus.
 */
class SeedProduct(
    val _id: String = "", val name: String = "", val brandId: String = "", val category: String = "",
    val coming: Boolean = false, val variantConfig: List<String> = emptyList(), val colors: List<SeedColor> = emptyList(),
    val skus: List<SeedSku> = emptyList(), var images: List<String> = emptyList(),
    val highlights: List<String> = emptyList(), val description: String = ""
) {
    val slug get() = name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
    val allSkus get() = colors.flatMap { it.skus } + skus
}

class SeedBanner(val _id: String = "", val title: String = "", val order: Int = 0, val active: Boolean = true)

class SeedCategorySection(
    val _id: String = "", val title: String = "", val type: String = "main", val layout: String = "grid",
    val parentId: String? = null, val itemIds: List<String> = emptyList(), val order: Int = 0, val active: Boolean = true
)

class SeedHomeSection(
    val _id: String = "", val title: String = "", val type: String = "products", val source: String = "all",
    val categoryId: String? = null, val productIds: List<String> = emptyList(), val sortBy: String = "",
    val layout: String = "grid", val limit: Int = 6, val order: Int = 0, val active: Boolean = true
)

/** A delivery rule of one pincode; pincodes not listed are not deliverable. */
class PincodeRule(
    val pincode: String = "", val deliverable: Boolean = true, val deliveryDays: Int = 3,
    val shippingCharge: Double = 0.0, val codAvailable: Boolean = true
)

/** The cart's shipping: free from freeAbove on, else charge (an empty cart pays nothing). */
class CartShippingRule(val freeAbove: Double = 999.0, val charge: Double = 49.0)

class SeedOrderLine(val productId: String = "", val skuId: String? = null, val qty: Int = 1)

class SeedOrder(
    val _id: String = "", val status: String = "CREATED", val paymentMode: String = "COD", val paymentStatus: String? = null,
    val createdAt: String = "", val deliveredAt: String? = null, val addressId: String = "", val items: List<SeedOrderLine> = emptyList()
)

class SeedUser(
    val _id: String = "", val name: String = "", val mobile: String = "", val email: String = "",
    val secondaryPhone: String = "", val dob: String = "", val anniversary: String = "", val deleted: Boolean = false,
    val addresses: List<Address> = emptyList(), val orders: List<SeedOrder> = emptyList()
)

class RazorpayKeys(val keyId: String = "rzp_test_stub", val keySecret: String = "stub_secret")

class Seed(
    val razorpay: RazorpayKeys = RazorpayKeys(), val cartShipping: CartShippingRule = CartShippingRule(),
    val brands: List<SeedBrand> = emptyList(), val categories: List<SeedCategory> = emptyList(),
    val products: List<SeedProduct> = emptyList(), val banners: List<SeedBanner> = emptyList(),
    val categorySections: List<SeedCategorySection> = emptyList(),
    val homeSectionsV2: List<SeedHomeSection> = emptyList(), val pincodes: List<PincodeRule> = emptyList(),
    val users: List<SeedUser> = emptyList()
) {
    companion object {
        /** The setting naming the data file; without it, stubs/data/shop.json under the working directory. */
        const val DATA_PROPERTY = "stub.data"

        fun load(file: File? = null): Seed {
            val f = file ?: File(System.getProperty(DATA_PROPERTY) ?: "stubs/data/shop.json")
            val text = if (f.isFile) f.readText()
            else Seed::class.java.getResource("/stubs/data/shop.json")?.readText()
                ?: error("stub data file not found: ${f.absolutePath} (set -D$DATA_PROPERTY=...)")
            return Gson().fromJson(text, Seed::class.java)
        }
    }
}
