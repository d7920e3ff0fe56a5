/*
 * Renders the brand at a grid index as a BrandCard whose click action is built from the controller
 * and that brand.
 */
package com.solnetix.app.ui.category

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.solnetix.app.data.model.Brand

internal class BrandGridItem(
    private val items: List<Brand>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Keyed on controller and brand, so recomposition reuses one action object.
        val onClick = remember(navController, item) { BrandClickAction(navController, item) }
        BrandCard(brand = item, onClick = onClick)
    }
}
