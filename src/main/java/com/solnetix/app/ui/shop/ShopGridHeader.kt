/*
 * Draws the shop grid's controls and its paging spinner. ShopGridHeader collects the sort option
 * and the in-stock flag from ShopViewModel and renders them as two chips. User choices go back
 * through onSortChange and toggleInStockOnly, and the chips change only when those flows emit.
 * Only the sort menu's open state is kept locally. HeaderChip supplies the shared chip look.
 */
package com.solnetix.app.ui.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.ui.theme.bgCard
import com.solnetix.app.ui.theme.borderColor
import com.solnetix.app.ui.theme.solnetixBlack
import com.solnetix.app.ui.theme.solnetixRed
import com.solnetix.app.ui.theme.textPrimary

/** Grid header: the sort menu and the in-stock filter. */
@Composable
internal fun ShopGridHeader(shopViewModel: ShopViewModel) {
    val sort by shopViewModel.sortOption.collectAsState()
    val inStockOnly by shopViewModel.inStockOnly.collectAsState()
    // Plain remember keeps the menu state only while this composable stays in the composition.
    var menuOpen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box wraps the chip and the menu together, so the dropdown is anchored to the sort
        // chip.
        Box {
            // The sort chip looks selected whenever any option other than DEFAULT is active.
            HeaderChip("Sort: ${sort.label}", sort != SortOption.DEFAULT) { menuOpen = true }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // All SortOption entries are listed in declaration order, with the active one in
                // bold. Picking one reports it to the view model and then closes the menu.
                SortOption.entries.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.label, fontSize = 13.sp, fontWeight = if (option == sort) FontWeight.Bold else FontWeight.Normal) },
                        onClick = { shopViewModel.onSortChange(option); menuOpen = false }
                    )
                }
            }
        }
        HeaderChip("In stock", inStockOnly) { shopViewModel.toggleInStockOnly() }
    }
}

@Composable
private fun HeaderChip(text: String, selected: Boolean, onClick: () -> Unit) {
    // Clip comes before background, so the fill is rounded. Clickable comes before padding, so the
    // padded area is part of the touch target.
    Text(
        text,
        color = if (selected) Color.White else textPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) solnetixBlack else bgCard)
            .border(1.dp, borderColor, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp)
    )
}

/** Spinner below the last row while the next page loads. */
@Composable
internal fun LoadingMoreIndicator() {
    // 12 dp of padding above and below the 24 dp spinner gives a 48 dp tall row.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = solnetixRed, strokeWidth = 2.dp)
    }
}
