package com.solnetix.app.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnetix.app.data.model.ColorImage

// Content of one page in the product image pager; tapping it opens that page in the fullscreen viewer.
@Composable
internal fun PagerScope.ProductImagePage(
    images: List<ColorImage>,
    page: Int,
    fullscreenPage: MutableState<Int>,
    showFullscreen: MutableState<Boolean>,
) {
    // page must be a valid index into images, or this throws; the pager's page count is expected
    // to match images.size.
    val imageUrl = images[page].fetchImageUrl()
    // indication = null, so a tap shows no ripple over the image.
    AsyncImage(
        model = imageUrl,
        contentDescription = "Image ${page + 1}",
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Records which image was tapped so the fullscreen viewer opens on it; page 0
                // shows as "Image 1".
                fullscreenPage.value = page
                showFullscreen.value = true
            },
        contentScale = ContentScale.Fit
    )
}
