/*
 * Shows a product's images as a swipeable gallery and as zoomable fullscreen pages. ProductImages
 * hosts a HorizontalPager whose pages are ProductImagePage. A tap on a page writes its index into
 * fullscreenPage and sets showFullscreen; both are MutableState values owned by the caller, which
 * reads them to open the viewer. ZoomablePage keeps its zoom and pan in the caller-supplied scale
 * and offset states: its two gesture handlers write them, and its graphicsLayer reads them.
 */
package com.solnetix.app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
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
    // The pager only asks for pages below images.size, so this index stays in range.
    val imageUrl = images[page].fetchImageUrl()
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
                // The page to open is recorded first, and then the viewer is requested.
                fullscreenPage.value = page
                showFullscreen.value = true
            },
        contentScale = ContentScale.Fit
    )
}

/** Product gallery: a pager of ProductImagePage with page dots; a tap opens the fullscreen viewer. */
@Composable
internal fun ProductImages(
    images: List<ColorImage>,
    fullscreenPage: MutableState<Int>,
    showFullscreen: MutableState<Boolean>,
) {
    // A new image list (another colour) starts again at its first page.
    key(images) {
        // The state is created inside key(images), so a new list gets a fresh state starting at
        // page 0. The lambda reads images.size for the page count.
        val pagerState = rememberPagerState(pageCount = { images.size })
        Box(modifier = Modifier.fillMaxWidth().height(340.dp).background(CardBgClr)) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                ProductImagePage(images, page, fullscreenPage, showFullscreen)
            }
            // A single image gets no dot row, because there is nothing to swipe to.
            if (images.size > 1) {
                Row(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    repeat(images.size) { i ->
                        val current = i == pagerState.currentPage
                        // The dot for the current page is drawn larger (8dp against 6dp) and in a
                        // different colour, and it moves as pagerState.currentPage changes.
                        Box(Modifier.size(if (current) 8.dp else 6.dp).clip(CircleShape).background(if (current) Gold else Color(0xFFE0E0E0)))
                    }
                }
            }
        }
    }
}

/**
 * One fullscreen page: pinch to zoom (1x-5x), drag to pan while zoomed, double tap to zoom in or
 * reset. Single-finger drags at 1x are left to the pager.
 */
@Composable
internal fun ZoomablePage(
    imageUrl: String,
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
) {
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Any zoom above 1x resets to 1x, and 1x jumps to 2.5x. The offset is cleared in
                // both cases so the image is re-centred.
                detectTapGestures(onDoubleTap = {
                    scale.value = if (scale.value > 1f) 1f else 2.5f
                    offset.value = Offset.Zero
                })
            }
            .pointerInput(Unit) {
                awaitEachGesture {
                    // requireUnconsumed = false starts tracking even when another handler, such as
                    // the pager or the tap detector, has already consumed the down event.
                    awaitFirstDown(requireUnconsumed = false)
                    do {
                        val event = awaitPointerEvent()
                        // Only multi-finger input or input while zoomed is handled here. A
                        // one-finger drag at 1x is not consumed, so the pager can still swipe.
                        if (event.changes.size > 1 || scale.value > 1f) {
                            // calculateZoom gives this event's spread ratio. For example, scale 4
                            // times a ratio of 1.5 gives 6, which is clamped to 5.
                            val s = (scale.value * event.calculateZoom()).coerceIn(1f, 5f)
                            // At scale s the image overflows by size * (s - 1), half on each side.
                            // For example, a width of 1000 at s = 2 allows a pan of ±500.
                            val maxX = size.width * (s - 1f) / 2f
                            val maxY = size.height * (s - 1f) / 2f
                            val moved = offset.value + event.calculatePan()
                            // The clamp uses the new scale, so zooming back to 1x gives limits of
                            // 0 and snaps the offset to the centre.
                            scale.value = s
                            offset.value = Offset(moved.x.coerceIn(-maxX, maxX), moved.y.coerceIn(-maxY, maxY))
                            // Consuming every change keeps the pager from also scrolling during a
                            // zoom or pan.
                            event.changes.forEach { it.consume() }
                        }
                    } while (event.changes.any { it.pressed })
                }
            }
            .graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                translationX = offset.value.x,
                translationY = offset.value.y
            ),
        contentScale = ContentScale.Fit
    )
}
