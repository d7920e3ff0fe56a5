package com.solnetix.app.ui.category

import androidx.navigation.NavController
import com.solnetix.app.data.model.Brand
import com.solnetix.app.ui.navigation.Routes

/** Opens the shop listing scoped to the brand. */
internal class BrandClickAction(
    private val navController: NavController,
    private val brand: Brand
) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.shopByBrand(brand._id))
}
