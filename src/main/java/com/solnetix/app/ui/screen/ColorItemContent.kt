/*
 * Renders one selectable color chip for a given index of a lazy list. The color at that index
 * counts as selected when its id equals the id of the color held in the selection State, and that
 * flag sets the border width and color, background, and text weight. A tap passes the color to the
 * view model's onColorSelected. The chip keeps no selection of its own, so its highlight changes
 * only when the State passed in changes.
 */
package com.solnetix.app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.data.model.ProductColor
import com.solnetix.app.ui.viewmodel.ProductDetailViewModel

// Color chip shown for each entry of the product's color list.
internal class ColorItemContent(
    private val items: List<ProductColor>,
    private val viewModel: ProductDetailViewModel,
    private val selectedColorState: State<ProductColor?>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or this lookup throws IndexOutOfBoundsException.
        val color = items[index]

        // Colors are matched by id, not by instance.
        val isSelected = selectedColorState.value?.id == color.id

        // Clip comes before border and background so the fill follows the rounded corners. A null
        // indication means a tap shows no ripple. The interaction source is remembered so each
        // chip keeps the same one across recompositions.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .border(
                    width = if (isSelected) 1.5.dp else 1.dp,
                    color = if (isSelected) Gold else Color(0xFFE0E0E0),
                    shape = RoundedCornerShape(8.dp))
                .background(if (isSelected) GoldLight else CardBgClr)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { viewModel.onColorSelected(color) }
                .padding(horizontal = 14.dp, vertical = 9.dp)
        ) {
            Text(
                text = color.colorName,
                fontSize = 12.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                color = if (isSelected) GoldDark else TextMid)
        }
    }
}
