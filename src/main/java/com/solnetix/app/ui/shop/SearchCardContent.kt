/*
 * Renders the recent-searches card as a reusable content object: a header row with a Clear all
 * action, then one row per stored query. The class implements the composable (ColumnScope) -> Unit
 * function type, so an instance can be passed wherever column content is expected. The scope
 * parameter itself is not used. The card reads from the recentSearches state, and each change goes
 * back through ShopViewModel.
 */
package com.solnetix.app.ui.shop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.ui.theme.iconDefault
import com.solnetix.app.ui.theme.solnetixRed
import com.solnetix.app.ui.theme.textPrimary
import com.solnetix.app.ui.theme.textSecondary

// Recent-searches card: pick one to search again, remove one, or clear all.
internal class SearchCardContent(
    private val shopViewModel: ShopViewModel,
    private val recentSearches: State<List<String>>,
    private val isSearchFocused: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The focus manager is read during composition because a CompositionLocal cannot be read
        // inside a click callback.
        val focusManager = LocalFocusManager.current
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 14.dp, end = 14.dp, top = 10.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Recent searches", color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            // Clear all is shown even when the list is empty.
            Text("Clear all", color = solnetixRed, fontSize = 12.sp, modifier = Modifier.clickable { shopViewModel.clearSearchHistory() })
        }
        // Reading value here makes the card recompose whenever the stored list changes.
        recentSearches.value.forEach { query ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Tapping a query runs it again. It then drops search focus in two places:
                        // the shared isSearchFocused flag and the actual input focus.
                        shopViewModel.onSearchQuery(query)
                        isSearchFocused.value = false
                        focusManager.clearFocus()
                    }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(16.dp), tint = iconDefault)
                Text(query, color = textPrimary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                // The remove icon has its own clickable inside the clickable row, so a tap on it
                // is handled by the icon. That removes just this query without running the search.
                Icon(
                    Icons.Default.Close,
                    contentDescription = "Remove",
                    modifier = Modifier.size(16.dp).clickable { shopViewModel.removeSearchHistory(query) },
                    tint = iconDefault
                )
            }
        }
    }
}
