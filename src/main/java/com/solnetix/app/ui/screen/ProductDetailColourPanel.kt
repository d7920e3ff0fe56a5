/*
 * Draws the colour choice for a product: a heading that names the current pick, then a
 * sideways-scrolling row with one tile for each entry of detail.colors, showing its first image
 * and its name. The selection arrives as State, and a tile counts as selected when its id matches.
 * Tapping a tile only reports the colour to viewModel.onColorSelected; the panel then redraws from
 * whatever the State holds. ColorSelector adapts a plain value to the same panel.
 */
package com.solnetix.app.ui.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.solnetix.app.data.model.ProductColor
import com.solnetix.app.data.model.ProductDetail
import com.solnetix.app.ui.viewmodel.ProductDetailViewModel

/**
 * Border colour of unselected tiles; a selected tile animates its border to GoldDark.
 */
private val CardBorderClr = Color(0xFFE0E0E0)
/**
 * Label colour of unselected tiles.
 */
private val MidGrayClr    = TextMid

/** Colour choice on the product page, in a card-coloured surface. */
@Composable
internal fun ColorSelector(detail: ProductDetail, selectedColor: ProductColor?, viewModel: ProductDetailViewModel) {
    Surface(color = CardBgClr) {
        // rememberUpdatedState wraps the plain value in a State that is refreshed on each
        // recomposition, so this entry point and the lazy-list item can share one panel signature.
        ProductDetailColourPanel(detail, rememberUpdatedState(selectedColor), viewModel)
    }
}

// ── Colour panel ──────────────────────────────────────────────────────────────

@Composable
internal fun ProductDetailColourPanel(
    detail: ProductDetail,
    selectedColor: State<ProductColor?>,
    viewModel: ProductDetailViewModel,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 3 by 15 dp rounded gold bar that marks the heading.
            Box(modifier = Modifier.width(3.dp).height(15.dp).clip(RoundedCornerShape(3.dp)).background(Gold))
            Spacer(Modifier.width(7.dp))
            Text("Select Colour", color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // With no selection the heading reads just "Select Colour"; with one named Red it
            // reads "Select Colour — Red".
            if (selectedColor.value != null) {
                Text(" — " + selectedColor.value!!.colorName, color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(10.dp))

        // Tiles sit 8 dp apart. An empty colour list leaves only the heading and spacing.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(detail.colors) { color ->
                val isSelected = selectedColor.value?.id == color.id
                // The border and background fade over 200 ms when this tile gains or loses the
                // selection, matched by id.
                val borderColor by animateColorAsState(if (isSelected) GoldDark else CardBorderClr, tween(200))
                // A selected tile fades to a pale cream background, and an unselected one to
                // white.
                val btnBg by animateColorAsState(if (isSelected) Color(0xFFFFFBEE) else Color.White, tween(200))

                // Each tile is a fixed 84 by 74 dp. The clip comes before the background and the
                // click, so both stay inside the rounded corners. Tapping a tile that is already
                // selected still calls onColorSelected.
                Column(
                    modifier = Modifier
                        .width(84.dp)
                        .height(74.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(btnBg)
                        .border(if (isSelected) 1.5.dp else 1.dp, borderColor, RoundedCornerShape(10.dp))
                        .clickable { viewModel.onColorSelected(color) },
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Keyed on the colour's images, so the URL is looked up only when they change; a
                    // colour without images or with a blank URL gives no URL.
                    val imgUrl = remember(color.images) {
                        color.images.firstOrNull()?.fetchImageUrl()?.takeIf { it.isNotBlank() }
                    }
                    // Without a URL the tile shows only the spacer and the name, still centred.
                    if (imgUrl != null) {
                        AsyncImage(
                            model = imgUrl,
                            contentDescription = color.colorName,
                            modifier = Modifier.size(32.dp),
                            contentScale = ContentScale.Fit,
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    // The name keeps to one line and ends in an ellipsis when it is wider than the
                    // tile less its 4 dp side padding.
                    Text(
                        color.colorName,
                        fontSize = 10.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                        color = if (isSelected) Gold else MidGrayClr,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(horizontal = 4.dp)
                    )
                }
            }
        }
    }
}
