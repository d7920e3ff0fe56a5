/*
 * Shows a two-pane category browser: a left list of section titles picks which section's items
 * fill a three-column grid on the right, and brand cards are appended below them. CategoryScreen
 * reads sections, brands and the loading flag from CategoryViewModel as state, and recomposes
 * whenever any of them emits. The chosen section is only a local index, so every pane reads it
 * through safe lookups. CategoryItemCard and BrandCard draw the same card frame, but only item
 * cards animate in, and every click callback comes from CategoryItemClickAction or
 * BrandClickAction.
 */
package com.solnetix.app.ui.category

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.solnetix.app.data.model.Brand
import com.solnetix.app.data.model.CategoryItem
import com.solnetix.app.ui.components.SolnetixLoaderFull
import com.solnetix.app.ui.components.SolnetixTopBar
import com.solnetix.app.ui.theme.bgCard
import com.solnetix.app.ui.theme.bgGradientBottom
import com.solnetix.app.ui.theme.bgGradientTop
import com.solnetix.app.ui.theme.bgSecondary
import com.solnetix.app.ui.theme.borderColor
import com.solnetix.app.ui.theme.dividerColor
import com.solnetix.app.ui.theme.textPrimary
import com.solnetix.app.ui.theme.textSecondary
import com.solnetix.app.ui.theme.solnetixBlack
import com.solnetix.app.ui.theme.solnetixGold
import com.solnetix.app.ui.wishlist.WishlistViewModel

@Composable
fun CategoryScreen(
    navController: NavController,
    viewModel: CategoryViewModel = viewModel(),
    wishlistViewModel: WishlistViewModel? = null
) {
    // Each collectAsState shows the flow's current value at once and then recomposes on every
    // later emission, so the screen never waits on a first load.
    val sections  by viewModel.sections.collectAsState()
    val brands    by viewModel.brands.collectAsState()
    val isLoading by viewModel.loading.collectAsState()
    // The selection is an index into sections and is not reset when the list changes, so a shorter
    // new list can leave it out of range. getOrNull below copes with that.
    var selectedSection by remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(bgGradientTop, bgGradientBottom))),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start
    ) {
        // The top bar is drawn before the loading and empty checks, so its search, wishlist and
        // notification routes stay usable in every state.
        SolnetixTopBar(
            onSearchClick        = { navController.navigate("shop") },
            onWishlistClick      = { navController.navigate("wishlist") },
            onNotificationsClick = { navController.navigate("notifications") },
            model                = wishlistViewModel
        )

        // Loading is checked first, so an empty list shows the "No categories found" text only
        // after loading has finished.
        if (isLoading) {
            SolnetixLoaderFull()
        } else if (sections.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No categories found", color = textSecondary, fontSize = 14.sp)
            }
        } else {
            // Main row: sidebar + content
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {

                // Left sidebar
                LazyColumn(
                    modifier = Modifier
                        .width(96.dp)
                        .fillMaxHeight()
                        .background(bgCard)
                ) {
                    // Tapping a tab only updates the local index, which recomposes the grid with
                    // that section's items. No call goes to the view model.
                    itemsIndexed(sections) { index, section ->
                        SectionTab(
                            title    = section.title,
                            selected = index == selectedSection,
                            onClick  = { selectedSection = index }
                        )
                    }
                }

                // Right content
                val currentSection = sections.getOrNull(selectedSection)
                // The same 10.dp is used for the outer padding and for the gaps, so each column is
                // (gridWidth - 40dp) / 3. On a 360dp-wide screen the grid gets 264dp after the
                // 96dp sidebar, so each column is about 74.7dp.
                val gridSpacing = 10.dp

                LazyVerticalGrid(
                    columns               = GridCells.Fixed(3),
                    modifier              = Modifier.weight(1f).fillMaxHeight(),
                    contentPadding        = PaddingValues(gridSpacing),
                    verticalArrangement   = Arrangement.spacedBy(gridSpacing),
                    horizontalArrangement = Arrangement.spacedBy(gridSpacing)
                ) {
                    // A span of 3 equals the column count, so the section title takes a whole row.
                    // If the selection is out of range, the title is an empty string rather than a
                    // crash.
                    item(span = { GridItemSpan(3) }) {
                        Text(
                            text       = currentSection?.title.orEmpty(),
                            color      = textPrimary,
                            fontSize   = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // When currentSection is null this list is empty, so the item lambda never
                    // runs. Because of that, the currentSection!! inside it is only reached when a
                    // section exists.
                    val categoryItems = currentSection?.items ?: emptyList()
                    items(categoryItems) { categoryItem ->
                        CategoryItemCard(
                            item    = categoryItem,
                            onClick = CategoryItemClickAction(navController, categoryItem, currentSection!!)
                        )
                    }

                    // The brands block does not depend on the selected section, so the same header
                    // and cards follow the items of every tab.
                    if (brands.isNotEmpty()) {
                        item(span = { GridItemSpan(3) }) {
                            Text(
                                text       = "Brands",
                                color      = textPrimary,
                                fontSize   = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // take(9) shows at most nine brands, which fills three full rows of the
                        // three-column grid. A shorter list returns as it is.
                        val brandsToShow = brands.take(9)
                        items(brandsToShow) { brand ->
                            BrandCard(
                                brand    = brand,
                                onClick  = BrandClickAction(navController, brand)
                            )
                        }
                    }

                    // This full-width spacer adds 16.dp after the last row, so the final cards can
                    // scroll clear of the bottom edge.
                    item(span = { GridItemSpan(3) }) {
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun SectionTab(title: String, selected: Boolean, onClick: () -> Unit) {
    // The tab is one Box that stacks a gold marker, the title and a divider. The selected tab also
    // gets a lighter background so it stands out from the sidebar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .background(if (selected) bgSecondary else bgCard),
        contentAlignment = Alignment.TopStart
    ) {
        // The marker is 3.dp wide and centred on the left edge. Because its 52.dp height is fixed,
        // a taller tab with three lines of text shows the marker shorter than the tab.
        if (selected) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(3.dp)
                    .height(52.dp)
                    .background(solnetixGold)
            )
        }
        // The start padding grows from 8.dp to 10.dp when selected, so the centred text moves
        // aside for the 3.dp marker. Text longer than three lines is cut with an ellipsis.
        Text(
            text       = title,
            modifier   = Modifier
                .fillMaxWidth()
                .padding(
                    start  = if (selected) 10.dp else 8.dp,
                    top    = 14.dp,
                    end    = 8.dp,
                    bottom = 14.dp
                ),
            color      = if (selected) solnetixBlack else textSecondary,
            fontSize   = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            textAlign  = TextAlign.Center,
            overflow   = TextOverflow.Ellipsis,
            maxLines   = 3
        )
        // The divider sits at the bottom of every tab, selected or not, to separate the stacked
        // entries.
        HorizontalDivider(
            modifier  = Modifier.align(Alignment.BottomCenter),
            thickness = 0.5.dp,
            color     = dividerColor
        )
    }
}

@Composable
internal fun CategoryItemCard(item: CategoryItem, onClick: () -> Unit) {
    // The card starts hidden, and the effect makes it visible after the first composition, so
    // AnimatedVisibility plays its enter transition. Because visible is not remembered per item, a
    // new item in the same slot finds it already true and does not animate again.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(item._id) { visible = true }

    // Fade and scale both run for 250 ms, growing from 88% to full size while the opacity rises.
    AnimatedVisibility(
        visible = visible,
        enter   = fadeIn(tween(250)) +
                  scaleIn(tween(250), initialScale = 0.88f)
    ) {
        // aspectRatio(0.85f) makes the card taller than it is wide. A 74.7dp-wide column gives a
        // card about 87.9dp tall.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.85f)
                .clickable { onClick() },
            shape          = RoundedCornerShape(12.dp),
            color          = bgCard,
            shadowElevation = 1.dp
        ) {
            Column(
                modifier              = Modifier.fillMaxSize().padding(8.dp),
                verticalArrangement   = Arrangement.Center,
                horizontalAlignment   = Alignment.CenterHorizontally
            ) {
                // The image is fitted into a fixed 50.dp box, so icons of any shape keep their
                // proportions and the cards stay the same size.
                AsyncImage(
                    model              = item.image,
                    contentDescription = item.name,
                    modifier           = Modifier.size(50.dp),
                    contentScale       = ContentScale.Fit
                )
                Spacer(Modifier.height(7.dp))
                Text(
                    text       = item.name,
                    color      = textPrimary,
                    fontSize   = 10.sp,
                    textAlign  = TextAlign.Center,
                    overflow   = TextOverflow.Ellipsis,
                    maxLines   = 2
                )
            }
        }
    }
}

@Composable
internal fun BrandCard(brand: Brand, onClick: () -> Unit) {
    // The frame matches CategoryItemCard in shape, colour, elevation and 0.85 ratio, so brand
    // cards line up with item cards in the shared grid. Unlike item cards, these appear without
    // animation.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.85f)
            .clickable { onClick() },
        shape          = RoundedCornerShape(12.dp),
        color          = bgCard,
        shadowElevation = 1.dp
    ) {
        Column(
            modifier              = Modifier.fillMaxSize().padding(8.dp),
            verticalArrangement   = Arrangement.Center,
            horizontalAlignment   = Alignment.CenterHorizontally
        ) {
            // Clipping comes before the background and the circular border, so the 50.dp logo
            // holder is drawn as a circle with a 0.5.dp outline.
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .background(bgSecondary)
                    .border(0.5.dp, borderColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // size(34.dp) followed by padding(4.dp) leaves 26.dp for the logo, which keeps it
                // well inside the 50.dp circle.
                AsyncImage(
                    model              = brand.logo,
                    contentDescription = brand.name,
                    modifier           = Modifier.size(34.dp).padding(4.dp),
                    contentScale       = ContentScale.Fit
                )
            }
            Spacer(Modifier.height(7.dp))
            // The brand name uses SemiBold where item names use the normal weight, and it is cut
            // to two lines like item names.
            Text(
                text       = brand.name,
                color      = textPrimary,
                fontSize   = 10.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign  = TextAlign.Center,
                overflow   = TextOverflow.Ellipsis,
                maxLines   = 2
            )
        }
    }
}
