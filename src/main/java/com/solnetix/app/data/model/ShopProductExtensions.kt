package com.solnetix.app.data.model

/** Display price if positive, otherwise price if positive, otherwise 0 */
val ShopProduct.actualPrice: Double
    get() = when {
        (displayPrice ?: 0.0) > 0.0 -> displayPrice!!
        // A displayPrice of zero or below falls back to price, for example displayPrice 0.0 and
        // price 499.0 give 499.0. The check above means displayPrice is non-null in the first
        // branch.
        price > 0.0 -> price
        else -> 0.0
    }

/** Discount percent of the actual price against the MRP */
fun ShopProduct.discountPercent(): Int {
    val current = actualPrice
    // These guards prevent division by zero and negative percentages. The result is truncated, so
    // mrp 1000 and price 667 give 33.
    return if (mrp <= 0.0 || current <= 0.0 || current >= mrp) 0
    else ((mrp - current) / mrp * 100).toInt()
}

/** Is available for purchasing immediately */
val ShopProduct.isAvailable: Boolean
    get() = stockState == "AVAILABLE"

/** Is marked Out of Stock */
val ShopProduct.isOutOfStock: Boolean
    get() = stockState == "OUT"

/** Is coming soon, or has no stock state */
val ShopProduct.isComingSoon: Boolean
    get() = stockState == "COMING" || stockState == null

/** Has more than one SKU, so the price is shown with a "from" prefix */
val ShopProduct.showFromPrefix: Boolean
    get() = skus.size > 1

/** First non-blank image URL from thumbnail or image, else the first color image URL */
val ShopProduct.displayImageUrl: String
    get() = thumbnail?.resolvedUrl?.takeIf { it.isNotBlank() }
        ?: image?.resolvedUrl?.takeIf { it.isNotBlank() }
        ?: colors.firstOrNull()?.images?.firstOrNull()?.resolvedUrl
        ?: ""

/** Up to five distinct non-blank color names */
val ShopProduct.uniqueColors: List<String>
    get() = colors.map { it.colorName }.filter { it.isNotBlank() }.distinct().take(5)
