/*
 * Draws one category section, picked by index, inside a lazy list item. It passes the section and
 * the click callback to the HomeCategorySection composable.
 */
package com.solnetix.app.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnetix.app.data.model.HomeCategorySection
import com.solnetix.app.ui.components.home.HomeCategorySection

internal class CategorySectionItem(
    private val items: List<HomeCategorySection>,
    private val onCategoryClick: (String, String?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws.
        val section = items[index]
        HomeCategorySection(
            section = section,
            onCategoryClick = onCategoryClick
        )
    }
}
