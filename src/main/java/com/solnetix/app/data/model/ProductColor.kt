/*
 * Holds one product color parsed by Gson, with its name, images and SKUs read from the keys in
 * @SerializedName.
 */
package com.solnetix.app.data.model

import com.google.gson.annotations.SerializedName

data class ProductColor(
    @SerializedName("_id")       val id: String = "",
    @SerializedName("colorName") val colorName: String = "",
    @SerializedName("images")    val images: List<ColorImage> = emptyList(),
    @SerializedName("skus")      val skus: List<ProductSku> = emptyList()
)
