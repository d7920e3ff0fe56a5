/*
 * Builds the shop screen's search header as content for an AnimatedVisibility scope. At the top is
 * a bar whose query, wishlist, notification and focus callbacks are bound to the shop view model,
 * navigation and a shared focus flag. Beneath it is a recent-searches card that animates in and
 * out with showHistory. The bar writes the focus flag, and the same MutableState is handed to the
 * card's content, so both work from one value. RecentSearchesCard wraps that content in a rounded,
 * elevated card.
 */
package com.solnetix.app.ui.shop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.solnetix.app.ui.components.SolnetixTopBar
import com.solnetix.app.ui.theme.bgCard
import com.solnetix.app.ui.wishlist.WishlistViewModel

// Search header: top bar followed by the recent-search card shown while searching.
private class ShopScreenHistoryContent(
    private val shopViewModel: ShopViewModel,
    private val navController: NavController,
    private val wishlistViewModel: WishlistViewModel,
    private val showHistory: Boolean,
    private val searchQuery: State<String>,
    private val isSearchFocused: MutableState<Boolean>,
    private val recentSearches: State<List<String>>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Column stacks the bar above the card, so the card appears directly under the search
        // field.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading searchQuery.value here recomposes the bar on each query change, and typing
            // is sent back through shopViewModel.onSearchQuery.
            SolnetixTopBar(
                null,
                query = searchQuery.value,
                onQueryChange = SearchQueryReference(shopViewModel),
                onWishlistClick = { navController.navigate("wishlist") },
                onNotificationsClick = { navController.navigate("notifications") },
                model = wishlistViewModel,
                onFocusChange = { isSearchFocused.value = it }
            )
            // showHistory is a plain Boolean fixed at construction, so the card's visibility
            // changes only when a new instance is built with a different value.
            AnimatedVisibility(
                visible = showHistory
            ) {
                // The card content receives the recent-search list state and the same mutable
                // focus flag the top bar writes, so both sides share one focus value.
                RecentSearchesCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 4.dp),
                    content = SearchCardContent(
                        shopViewModel = shopViewModel,
                        recentSearches = recentSearches,
                        isSearchFocused = isSearchFocused,
                    )
                )
            }
        }
    }
}

/** The recent-search card around its content; the shop screen shows it under its search field. */
@Composable
internal fun RecentSearchesCard(modifier: Modifier, content: SearchCardContent) = Card(
    modifier = modifier,
    shape = RoundedCornerShape(12.dp),
    colors = CardDefaults.cardColors(containerColor = bgCard),
    elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    content = { content(this) }
)
