/*
 * Click handler that navigates to the detail route for the recent product's id, and does nothing
 * when no NavController is supplied.
 */
package com.solnetix.app.ui.screen

import androidx.navigation.NavController
import com.solnetix.app.data.local.RecentProduct
import com.solnetix.app.ui.navigation.Routes

internal class RecentProductClick(
    private val navController: NavController?,
    private val product: RecentProduct,
) : () -> Unit {
    override fun invoke() { if (navController != null) navController.navigate(Routes.productDetail(product.id)) }
}
