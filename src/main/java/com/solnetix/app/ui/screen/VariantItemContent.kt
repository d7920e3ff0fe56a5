/*
 * Draws one selectable variant tile for a lazy list of product SKUs. The SKU is marked selected
 * when its attributes match a shared selection map. The tile shows a label, an optional discount
 * and the price. Tapping it passes the SKU to the view model. Reading selectedAttrs.value during
 * composition makes the tile recompose whenever that State changes.
 */
package com.solnetix.app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnetix.app.data.model.ProductColor
import com.solnetix.app.data.model.ProductSku
import com.solnetix.app.ui.viewmodel.ProductDetailViewModel

/**
 * Holds the list and variant keys so a lazy item can draw its tile by calling this object with its
 * index.
 */
private class VariantItemContent(
    private val items: List<ProductSku>,
    private val variantKeys: List<String>,
    private val viewModel: ProductDetailViewModel,
    private val selectedAttrs: State<Map<String, String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            // The index must be within items, or this throws IndexOutOfBoundsException.
            val sku = items[index]
            // A SKU is selected when every variant attribute matches the current selection, ignoring case
            val isSelected = variantKeys.all { key ->
                val sv = selectedAttrs.value[key]?.lowercase()
                // A key missing from both the selection and the SKU gives null == null and counts
                // as a match. With an empty variantKeys list, all returns true, so every SKU shows
                // as selected.
                val skv = sku.attributes[key]?.lowercase()
                sv == skv
            }
            // With keys color and size and attributes Red and M, the label is "Red + M". Keys the
            // SKU lacks are dropped. If none are present the joined text is empty, and the last
            // six characters of the id are used instead.
            val label = variantKeys.mapNotNull { sku.attributes[it] }
                .joinToString(" + ")
                .ifBlank { sku.id.takeLast(6) }
            // The mrp > 0 check avoids dividing by zero. A price equal to or above mrp gives 0,
            // which hides the discount row. toInt drops any fraction.
            val disc = if (sku.mrp > 0 && sku.price < sku.mrp)
                ((sku.mrp - sku.price) / sku.mrp * 100).toInt() else 0

            // clip comes before border and background so both follow the rounded corners. A null
            // indication means taps show no ripple.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .then(
                        if (isSelected) {
                            Modifier
                                .border(1.5.dp, Gold, RoundedCornerShape(10.dp))
                                .background(GoldLight)
                        } else {
                            Modifier
                                .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(10.dp))
                                .background(CardBgClr)
                        }
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        skuSelectAction(viewModel, sku)()
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Column(verticalArrangement = Arrangement.Top) {
                    Text(
                        label,
                        fontSize = 12.sp,
                        color = if (isSelected) GoldDark else TextDark,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                    // A price of zero or less hides the whole price block, including the discount
                    // row.
                    if (sku.price > 0) {
                        Spacer(Modifier.height(3.dp))
                        if (disc > 0) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("↓$disc%", fontSize = 10.sp, color = GreenText,
                                    fontWeight = FontWeight.SemiBold)
                                Spacer(Modifier.width(3.dp))
                                // "%,d" groups thousands with the default locale's separator, so
                                // 12499 prints as "₹12,499" in an English locale.
                                Text("₹${"%,d".format(sku.mrp.toInt())}",
                                    fontSize = 10.sp, color = TextLight,
                                    textDecoration = TextDecoration.LineThrough)
                            }
                        }
                        Text(
                            "₹${"%,d".format(sku.price.toInt())}",
                            fontSize = 13.sp,
                            color = if (isSelected) GoldDark else TextDark,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
    }
}

/** Variant tiles (the selected colour's SKUs) for the non-colour axes, e.g. "size". */
@Composable
internal fun AttributeSelector(
    selectedColor: ProductColor?,
    variantKeys: List<String>,
    selectedAttrs: Map<String, String>,
    viewModel: ProductDetailViewModel,
) {
    if (selectedColor == null) return
    val skus = selectedColor.skus
    val attrsState = rememberUpdatedState(selectedAttrs)
    val tile = remember(skus, variantKeys, viewModel) { VariantItemContent(skus, variantKeys, viewModel, attrsState) }
    Surface(color = CardBgClr) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)) {
            DetailSectionTitle("Select " + variantKeys.joinToString(" / ") { it.replaceFirstChar(Char::titlecase) })
            Spacer(Modifier.height(10.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(skus.size) { index -> tile(this, index) }
            }
        }
    }
}
