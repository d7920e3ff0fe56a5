/*
 * Holds one shop product decoded from JSON by Gson, where each SerializedName key maps a JSON
 * field, including nested image, thumbnail, SKU and color objects, onto a constructor property
 * whose default covers an absent value.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * displayPrice is nullable while price defaults to 0.0, so a missing display price stays distinct
 * from a zero one; the data class's equals and copy cover every property, including the three
 * unannotated presentation fields.
 */
data class ShopProduct(
    @SerializedName("_id")      val id           : String      = "",
    @SerializedName("name")     val name         : String      = "",
    @SerializedName("slug")     val slug         : String      = "",
    @SerializedName("brandId")  val brandId      : String?     = null,
    @SerializedName("price")    val price        : Double      = 0.0,
    @SerializedName("displayPrice") val displayPrice: Double? = null,
    @SerializedName("mrp")      val mrp          : Double      = 0.0,
    @SerializedName("stockState") val stockState : String?     = null,         // "AVAILABLE", "COMING", "OUT"
    @SerializedName("stockQty") val stockQty     : Int         = 0,
    @SerializedName("inStock")  val inStock      : Boolean     = false,
    @SerializedName("image")    val image        : ProductImage? = null,
    @SerializedName("thumbnail") val thumbnail   : ShopThumbnail? = null,
    @SerializedName("brand")    val brand        : String?     = null,
    @SerializedName("skus")     val skus         : List<ShopSku> = emptyList(),
    @SerializedName("colors")   val colors       : List<ShopColor> = emptyList(),
    @SerializedName("variantConfig") val variantConfig: List<String> = emptyList(),
    // Presentation fields not mapped from JSON
    val colorName: String? = null,
    val lowestVariant: String? = null,
    val computedBrand: String? = null
)
