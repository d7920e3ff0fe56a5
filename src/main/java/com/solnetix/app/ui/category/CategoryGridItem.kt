/*
 * Renders the category item at a grid index as a CategoryItemCard; its click action depends on the
 * item, the controller and the current home section.
 */
package com.solnetix.app.ui.category

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.solnetix.app.data.model.CategoryItem
import com.solnetix.app.data.model.HomeCategorySection

internal class CategoryGridItem(
    private val items: List<CategoryItem>,
    private val navController: NavController,
    private val currentSection: HomeCategorySection
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val item = items[index]
        // Keying on all three means a change of section yields a new action rather than one bound
        // to the old section.
        val onClick = remember(navController, item, currentSection) {
            CategoryItemClickAction(
                navController,
                item, currentSection
            )
        }
        CategoryItemCard(
            item = item,
            onClick = onClick
        )
    }
}
