package com.solnetix.app.ui.category

import androidx.navigation.NavController
import com.solnetix.app.data.model.CategoryItem
import com.solnetix.app.data.model.HomeCategorySection
import com.solnetix.app.ui.navigation.Routes

/** Opens the shop listing scoped to the item, at the level (main, sub, child) of its section. */
internal class CategoryItemClickAction(
    private val navController: NavController,
    private val item: CategoryItem,
    private val section: HomeCategorySection
) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.shopByCategory(item._id, section.type))
}
