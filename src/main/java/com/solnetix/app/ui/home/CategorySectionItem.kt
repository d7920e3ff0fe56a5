package com.solnetix.app.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnetix.app.data.model.HomeCategorySection
import com.solnetix.app.ui.components.home.HomeCategorySection

internal class CategorySectionItem(
    private val items: List<Any?>,
    private val onCategoryClick: (String, String?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException unless every entry in items is a HomeCategorySection.
        val section = items[index] as HomeCategorySection
        HomeCategorySection(
            section = section,
            onCategoryClick = onCategoryClick
        )
    }
}
