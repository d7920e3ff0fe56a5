/*
 * Renders one home-screen section as a rounded panel with a warm gradient, a bold title row and a
 * sideways-scrolling row of category cards. The single composable reads the section's title, type
 * and items. Each item becomes a fixed-width card whose background and border colors are picked
 * from the file-level palette by the card's position. Tapping a card hands the item's _id and the
 * section's type to the caller, which decides what happens next.
 */
package com.solnetix.app.ui.components.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnetix.app.data.model.HomeCategorySection

/**
 * HomeCategorySection.
 *
 * Each card has its own border + background color (cycling palette of 6 colors)
 * so categories feel differentiated and alive.
 */

// ── Card color palette ───────────────────────────────────────────────────────
// Each entry: Triple(backgroundColor, borderColor, third color currently unused)
private val cardColors = listOf(
    Triple(Color(0xFFFFF0E0), Color(0xFFF97316), Color(0xFFFEE4C4)), // orange
    Triple(Color(0xFFE8F1FF), Color(0xFF3B82F6), Color(0xFFBFDBFE)), // blue
    Triple(Color(0xFFF0EBFF), Color(0xFF8B5CF6), Color(0xFFDDD6FE)), // purple
    Triple(Color(0xFFE6FAF2), Color(0xFF10B981), Color(0xFFA7F3D0)), // green
    Triple(Color(0xFFFFF0E8), Color(0xFFF43F5E), Color(0xFFFFE4E6)), // rose
    Triple(Color(0xFFFFF8E0), Color(0xFFF59E0B), Color(0xFFFEF3C7)), // amber
)

/**
 * The function shares its name with the model class it takes. The parameter type is the imported
 * data model, while calls by this name reach this composable.
 */
@Composable
fun HomeCategorySection(
    section: HomeCategorySection,
    onCategoryClick: (categoryId: String, filterType: String) -> Unit,
) {
    // Returning before any layout is emitted means an empty section takes no space at all, not
    // even the 6.dp outer padding.
    if (section.items.isEmpty()) return

    // Padding comes before clip and background, so the gradient and border sit inside the outer
    // margin. The border uses the same 18.dp shape as the clip, so the outline follows the rounded
    // edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFFFFF9F0), // warm white top-left
                        Color(0xFFFEF3E2),
                        Color(0xFFFFF0DC),
                    )
                )
            )
            .border(1.5.dp, Color(0xFFF5C842), RoundedCornerShape(18.dp))
    ) {
        // The panel gets no horizontal padding of its own. The title row adds a 14.dp start inset,
        // and the LazyRow uses contentPadding, so cards can scroll right to the panel edge instead
        // of stopping at an inner margin.
        Column(
            modifier = Modifier.padding(top = 12.dp, bottom = 14.dp)
        ) {
            // Section title
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(start = 14.dp, bottom = 10.dp)
            ) {
                Text(
                    text = section.title,
                    color = Color(0xFF1A1A1A),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.width(4.dp))
                // A fixed decoration after every section title.
                Text("🔥", fontSize = 13.sp)
            }

            // Horizontal scroll of category cards
            LazyRow(
                contentPadding = PaddingValues(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // colorIndex is the item's position in the list, and the modulo wraps it over the
                // six palette entries. For example, index 7 gives 7 % 6 = 1, the blue entry, so
                // cards 1 and 7 share colors. Only the first two values of the Triple are used
                // here.
                itemsIndexed(section.items) { colorIndex, item ->
                    val (bg, border, _) = cardColors[colorIndex % cardColors.size]
                    // This is remembered per item slot, so each card keeps one interaction source
                    // across recompositions. Paired with indication = null, taps show no ripple.
                    val interactionSource = remember { MutableInteractionSource() }

                    // The 88.dp column is wider than the 80.dp image box, which leaves 4.dp on
                    // each side and gives the centered name more room.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .width(88.dp)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // filterType comes from the section rather than the item, so every
                                // card in one section reports the same type.
                                onCategoryClick(item._id, section.type)
                            }
                    ) {
                        // Image card — colored border + bg, clips image inside
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(bg)
                                .border(2.dp, border, RoundedCornerShape(16.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            // Crop fills the whole 80.dp box, and the parent's clip trims the
                            // image to the rounded corners. The item name doubles as the
                            // accessibility description.
                            AsyncImage(
                                model = item.logo,
                                contentDescription = item.name,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        }

                        Spacer(Modifier.height(6.dp))

                        // Names longer than two lines are cut off with the default clipping, not
                        // an ellipsis. With a 14.sp line height, the label is at most 28.sp tall.
                        Text(
                            text = item.name,
                            color = Color(0xFF1A1A1A),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            lineHeight = 14.sp,
                            maxLines = 2,
                        )
                    }
                }
            }
        }
    }
}
