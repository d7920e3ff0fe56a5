/*
 * Holds a product detail payload as Gson-mapped fields, and computes a whole-number discount
 * percentage from a price and its MRP.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * categoryId and brandId are typed Any? so either can hold whatever JSON value the payload
 * supplies.
 */
data class ProductDetail(
    @SerializedName("_id")          val id: String           = "",
    @SerializedName("name")         val name: String         = "",
    @SerializedName("slug")         val slug: String         = "",
    @SerializedName("hasVariants")  val hasVariants: Boolean = false,
    @SerializedName("variantConfig")val variantConfig: List<String> = emptyList(),
    @SerializedName("colors")       val colors: List<ProductColor> = emptyList(),
    @SerializedName("skus")         val skus: List<ProductSku> = emptyList(),
    @SerializedName("displayPrice") val displayPrice: Double? = null,
    @SerializedName("mrp")          val mrp: Double? = null,
    @SerializedName("stockState")   val stockState: String = "COMING",
    @SerializedName("categoryId")   val categoryId: Any? = null,
    @SerializedName("brandId")      val brandId: Any? = null,
    @SerializedName("highlights")   val highlights: List<String> = emptyList(),
    @SerializedName("description")  val description: String? = null
)

/**
 * Returns 0 when mrp is zero or negative, which avoids dividing by it, or when price is not below
 * mrp; otherwise the result is truncated, e.g. 666 against 1000 gives 33.4, so 33.
 */
fun discountPct(price: Double, mrp: Double): Int =
    if (mrp <= 0.0 || price >= mrp) 0 else ((mrp - price) / mrp * 100).toInt()
