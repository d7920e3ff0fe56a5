/*
 * Defines three reusable composable lambdas for fixed pieces of a category screen: a bold section
 * title rendered inside animated content, plus a brands header and an empty spacer, both emitted
 * as lazy-grid items.
 */
package com.solnetix.app.ui.category

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnetix.app.ui.theme.textPrimary

/**
 * The title arrives as the lambda's parameter, so AnimatedContent can pass its current target
 * string straight in; top padding is 4 dp, versus 8 dp for the brands header.
 */
internal val sectionTitleContent: @Composable (AnimatedContentScope.(String)->Unit) = {
    title ->
    Text(
        title,
        color = textPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 2.dp, top = 4.dp, bottom = 2.dp)
    )
}

/**
 * Same text styling as the section title, but the label is fixed rather than passed in.
 */
internal val brandsHeaderContent: @Composable (LazyGridItemScope.()->Unit) = {
    Text(
        "Shop by Brands",
        color = textPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 2.dp, top = 8.dp, bottom = 2.dp)
    )
}

/**
 * Emits only 80 dp of blank height where it is placed.
 */
internal val bottomSpacerContent: @Composable (LazyGridItemScope.()->Unit) = {
    Spacer(Modifier.height(80.dp))
}
