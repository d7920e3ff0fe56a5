/*
 * Draws a card with a header row and a horizontally scrolling row of products read from a State
 * list. The list is read inside the LazyRow content, so the row follows changes to that state.
 * Item keys come from ItemKey over each product id, the content type stays null through
 * NoContentType, and each item's UI comes from similarItemContent. Navigation only happens when a
 * NavController is given. An empty list still shows the header above an empty row.
 */
package com.solnetix.app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.solnetix.app.data.model.Product

// "Similar Products" section: a header with a link to the shop and a horizontal list of products.
@Composable
internal fun LazyItemScope.SimilarProductsItem(
    similarProducts: State<List<Product>>,
    navController: NavController?,
) {
    Surface(
        color = CardBgClr
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // This is a 3 by 15 dp accent bar; clip comes before background so the fill
                    // keeps the rounded corners.
                    Box(modifier = Modifier.width(3.dp).height(15.dp).clip(RoundedCornerShape(3.dp)).background(Gold))
                    Spacer(modifier = Modifier.width(7.dp))
                    Text(text = "Similar Products", color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }
                // The source is remembered so it survives recomposition, and with indication =
                // null the link shows no ripple when pressed.
                val source = remember { MutableInteractionSource() }
                Text(
                    text = "View All",
                    modifier = Modifier.clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = { if (navController != null) navController.navigate("shop") },
                    ),
                    color = Gold,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // With contentPadding, items scroll through the 14 dp edge while the first and last
            // items still line up with the header inset.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // A single snapshot feeds both count and ItemKey, so the keys always index the
                // same list the count came from.
                val list = similarProducts.value
                // Compose requires the keys to be unique, so the same product id appearing twice
                // in the list makes the row throw.
                items(
                    count = list.size,
                    key = ItemKey({ it.id }, list),
                    contentType = NoContentType,
                    itemContent = similarItemContent(list, navController)
                )
            }
        }
    }
}
