/*
 * Adapts the category destination to the navigation content signature, a composable invoke taking
 * an animation scope and a back-stack entry, and renders the category screen with the controller
 * and view models captured when the wrapper is built.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solnetix.app.ui.category.CategoryScreen
import com.solnetix.app.ui.category.CategoryViewModel
import com.solnetix.app.ui.wishlist.WishlistViewModel

/** Content of the category destination. */
internal class CategoryContent(
    private val navController: NavController,
    private val categoryViewModel: CategoryViewModel,
    private val wishlistViewModel: WishlistViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No route arguments are read, so the same captured view model instances reach the screen
        // on every recomposition.
        CategoryScreen(navController, categoryViewModel, wishlistViewModel)
    }
}
