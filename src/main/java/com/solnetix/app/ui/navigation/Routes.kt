/*
 * Holds the navigation route strings: constant patterns register destinations, and the helper
 * functions build concrete paths by filling the same placeholders, so each builder must stay in
 * step with its pattern.
 */
package com.solnetix.app.ui.navigation

object Routes {
    // Auth Flow
    const val LOGIN = "login"

    const val HOME = "home"
    const val SHOP = "shop"
    const val WISHLIST = "wishlist"
    const val CART = "cart"
    const val ACCOUNT = "account"

    // Screens
    const val PRODUCT_DETAIL = "product/{productId}"
    const val PAYMENT_CHECKOUT = "payment_checkout"
    const val ORDER_SUCCESS = "order_success"

    // Sub-screens
    const val MY_ORDERS = "my_orders"
    const val ORDER_DETAIL = "order_detail/{orderId}"

    const val PROFILE = "profile"

    const val ADDRESSES = "addresses"
    const val SUPPORT = "support"

    // Auth sub-screens
    const val REGISTER = "register"

    // Product Detail helper
    fun productDetail(productId: String) = "product/$productId"

    /**
     * The id is inserted unescaped, e.g. "A17" gives "order_detail/A17", matching ORDER_DETAIL.
     */
    fun orderDetail(orderId: String) = "order_detail/$orderId"

    // Shop by Brand / Category
    const val SHOP_BY_CATEGORY = "shop/category/{categoryId}/{type}"
    const val SHOP_BY_BRAND = "shop/brand/{brandId}"

    // Category screen
    const val CATEGORY = "category"

    // Notifications
    const val NOTIFICATIONS = "notifications"

    // Checkout
    const val CHECKOUT = "checkout"

    const val ABOUT = "about"

    /**
     * "7" gives "shop/brand/7", whose brandId segment ShopByBrandContent reads.
     */
    fun shopByBrand(brandId: String) = "shop/brand/$brandId"

    /**
     * ("12", "sub") gives "shop/category/12/sub"; both segments are always filled here.
     */
    fun shopByCategory(categoryId: String, type: String) = "shop/category/$categoryId/$type"
}
