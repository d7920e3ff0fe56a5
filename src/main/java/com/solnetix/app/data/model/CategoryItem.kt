package com.solnetix.app.data.model

data class CategoryItem(
    val _id: String = "",
    val name: String = "",
    val logo: String? = null
) {
    /** The category browser names the same picture image. */
    val image: String? get() = logo
}
