package com.solnetix.app.navigation

import com.solnetix.app.ui.navigation.Routes

/** Destinations named by the shop screen. Search has no screen of its own: it is the shop listing. */
sealed class Screen(val route: String) {
    object Search : Screen(Routes.SHOP)
    object Wishlist : Screen(Routes.WISHLIST)
}
