/*
 * Draws a sideways-scrolling row of brand tiles inside a light gradient card. A rotating
 * multicolor stroke runs round the card's edge, and its top band holds pulsing glows, twinkling
 * stars, shooting stars and a moving shimmer line. ShopByBrands drives all card-level motion from
 * one infinite transition, and each animated float is read inside a draw lambda. Each brand goes
 * to PremiumBrandItem with a color set picked by its list position modulo the eight-entry
 * palettes, and a tap passes the brand's _id to onBrandClick. Star and ShootingStar hold positions
 * as fractions of the canvas size.
 */
package com.solnetix.app.ui.components.home

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnetix.app.data.model.Brand
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

// ── Brand-theme palette ──────────────────────────────────────
private val BgLight1    = Color(0xFFEEF2FF)
/**
 * BgLight1 through BgLight4 are the stops of the card's linear background gradient, used in this
 * order.
 */
private val BgLight2    = Color(0xFFF0F4FF)
private val BgLight3    = Color(0xFFEDE9FE)
private val BgLight4    = Color(0xFFEFF6FF)
/**
 * TitleColor colors the "Shop by Brands" header text and NameColor colors each tile's brand label.
 */
private val TitleColor  = Color(0xFF1E1B4B)
private val NameColor   = Color(0xFF4C1D95)

// Tile colors — gradient border + light icon bg + glow
private val TileGradients = listOf(
    listOf(Color(0xFFF59E0B), Color(0xFFEF4444)),   // Amber-red
    listOf(Color(0xFFEF4444), Color(0xFFF97316)),   // Red-orange
    listOf(Color(0xFF3B82F6), Color(0xFF06B6D4)),   // Blue-cyan
    listOf(Color(0xFF8B5CF6), Color(0xFFEC4899)),   // Violet-pink
    listOf(Color(0xFF06B6D4), Color(0xFF10B981)),   // Cyan-emerald
    listOf(Color(0xFF10B981), Color(0xFF3B82F6)),   // Emerald-blue
    listOf(Color(0xFFF59E0B), Color(0xFF8B5CF6)),   // Amber-violet
    listOf(Color(0xFFEF4444), Color(0xFF8B5CF6)),   // Red-violet
)

// Light icon backgrounds
private val TileInnerBg = listOf(
    Color(0xFFFFFBEB),  // Amber light
    Color(0xFFFFF5F5),  // Red light
    Color(0xFFEFF6FF),  // Blue light
    Color(0xFFF5F3FF),  // Violet light
    Color(0xFFECFEFF),  // Cyan light
    Color(0xFFF0FDF4),  // Green light
    Color(0xFFFFFBEB),  // Amber light
    Color(0xFFF5F3FF),  // Violet light
)

// Glow colors per tile
private val TileGlowColors = listOf(
    Color(0xFFF59E0B), Color(0xFFEF4444), Color(0xFF3B82F6), Color(0xFF8B5CF6),
    Color(0xFF06B6D4), Color(0xFF10B981), Color(0xFFF59E0B), Color(0xFFEF4444)
)

/**
 * Shows the brands card, or nothing at all when there are no brands; onBrandClick receives the
 * tapped brand's _id.
 */
@Composable
fun ShopByBrands(brands: List<Brand>, onBrandClick: (String) -> Unit) {
    // Returning here skips composing the card, its canvas and every animation below.
    if (brands.isEmpty()) return

    // One transition feeds the border rotation, glows, stars, shooting stars and shimmer, so they
    // all run while this card is composed.
    val infiniteTransition = rememberInfiniteTransition(label = "brands")

    // Rotating border
    val borderRotation by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Restart),
        label = "borderRot"
    )

    // Glow pulses
    val glow1 by infiniteTransition.animateFloat(
        initialValue = 0.2f, targetValue = 0.5f,
        animationSpec = infiniteRepeatable(tween(3500, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "glow1"
    )
    // glow2 runs on a 4500 ms cycle against glow1's 3500 ms, so the two pulses drift out of step;
    // both values are used as alpha.
    val glow2 by infiniteTransition.animateFloat(
        initialValue = 0.15f, targetValue = 0.4f,
        animationSpec = infiniteRepeatable(tween(4500, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "glow2"
    )

    // Shooting stars
    val shootProgress1 by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Restart),
        label = "shoot1"
    )
    // While the value holds at 0 during the delay, drawStar draws nothing because 0 is under its
    // 0.05 cutoff, so the three stars appear staggered.
    val shootProgress2 by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(5500, delayMillis = 1800, easing = LinearEasing), RepeatMode.Restart),
        label = "shoot2"
    )
    // The longest delay and duration make the third shooting star the least frequent of the three.
    val shootProgress3 by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(6000, delayMillis = 3200, easing = LinearEasing), RepeatMode.Restart),
        label = "shoot3"
    )

    // Star twinkle
    val twinkle by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2000, easing = LinearEasing), RepeatMode.Reverse),
        label = "twinkle"
    )

    // Shimmer sweep
    val shimmer by infiniteTransition.animateFloat(
        initialValue = -0.3f, targetValue = 1.3f,
        animationSpec = infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer"
    )

    // Built once per composition; x and y are fractions of the canvas width and height, size is a
    // radius in pixels, and speed shifts each star's twinkle phase.
    val stars = remember {
        listOf(
            Star(0.12f, 0.18f, 2.5f, Color(0xFF8B5CF6), 2.1f),
            Star(0.38f, 0.30f, 2.0f, Color(0xFF3B82F6), 3.2f),
            Star(0.60f, 0.10f, 2.5f, Color(0xFF8B5CF6), 1.8f),
            Star(0.78f, 0.40f, 1.5f, Color(0xFF3B82F6), 2.7f),
            Star(0.50f, 0.22f, 2.0f, Color(0xFFF59E0B), 2.4f),
            Star(0.88f, 0.15f, 1.5f, Color(0xFFEF4444), 3.5f),
            Star(0.25f, 0.35f, 2.0f, Color(0xFF8B5CF6), 2.9f),
        )
    }

    // Entries are read by index 0 to 2 and paired with shootProgress1 to 3; length is in pixels
    // and angle in degrees, and negative angles travel up and to the right because canvas y grows
    // downward.
    val shootingStars = remember {
        listOf(
            ShootingStar(0.03f, 0.12f, 200f, Color(0xFF8B5CF6), -30f),
            ShootingStar(0.42f, 0.06f, 170f, Color(0xFF3B82F6), -35f),
            ShootingStar(0.68f, 0.16f, 190f, Color(0xFFF59E0B), -28f),
        )
    }

    // Modifier order matters: drawBehind strokes the border at the outer padded bounds, the 2.5 dp
    // padding then keeps the background inside the stroke, the clip rounds only the top corners,
    // and the 14 dp padding insets the content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 3.dp, top = 8.dp, end = 3.dp)
            .drawBehind {
                // The 2.5 dp stroke width matches the inner padding applied after drawBehind.
                val r = 20.dp.toPx()
                val sw = 2.5.dp.toPx()
                val left = 0f; val top = 0f; val right = size.width; val bottom = size.height
                // The sweep center travels round an ellipse inscribed in the card, one lap per
                // 3000 ms. At 0 degrees it sits at the middle of the right edge (cx = width, cy =
                // height / 2), and at 90 degrees at the middle of the bottom edge.
                val angle = Math.toRadians(borderRotation.toDouble())
                val cx = right / 2 + right / 2 * cos(angle).toFloat()
                val cy = bottom / 2 + bottom / 2 * sin(angle).toFloat()
                // The transparent stops at 0 and 1 fade the stroke where the sweep starts and
                // ends, which reads as a moving gap as the center orbits.
                drawRoundRect(
                    brush = Brush.sweepGradient(
                        0f     to Color.Transparent,
                        0.15f  to Color(0xFFF59E0B),
                        0.30f  to Color(0xFFEF4444),
                        0.50f  to Color(0xFF8B5CF6),
                        0.70f  to Color(0xFF3B82F6),
                        0.85f  to Color(0xFF06B6D4),
                        1.00f  to Color.Transparent,
                        center = Offset(cx, cy)
                    ),
                    topLeft = Offset(left, top),
                    size = Size(right - left, bottom - top),
                    cornerRadius = CornerRadius(r),
                    style = Stroke(sw)
                )
            }
            .padding(start = 2.5.dp, top = 2.5.dp, end = 2.5.dp)
            .clip(RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp))
            .background(
                Brush.linearGradient(
                    listOf(BgLight1, BgLight2, BgLight3, BgLight4)
                )
            )
            .padding(14.dp)
    ) {
        // Background FX canvas
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .align(Alignment.TopStart)
        ) {
            // Radial glows
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(Color(0xFF8B5CF6).copy(alpha = glow1), Color.Transparent),
                    center = Offset(size.width * 0.88f, 0f),
                    radius = 90f
                ),
                radius = 90f,
                center = Offset(size.width * 0.88f, 0f)
            )
            // Glow radii here are raw pixel values, not dp; this one sits at the canvas's
            // bottom-left corner.
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(Color(0xFF3B82F6).copy(alpha = glow2), Color.Transparent),
                    center = Offset(size.width * 0.05f, size.height),
                    radius = 80f
                ),
                radius = 80f,
                center = Offset(size.width * 0.05f, size.height)
            )
            // The pink glow reuses glow1 at 30 percent, so its alpha swings between 0.06 and 0.15.
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(Color(0xFFEC4899).copy(alpha = glow1 * 0.3f), Color.Transparent),
                    center = Offset(size.width * 0.45f, size.height * 0.4f),
                    radius = 60f
                ),
                radius = 60f,
                center = Offset(size.width * 0.45f, size.height * 0.4f)
            )
            // Stars
            stars.forEachIndexed { i, s ->
                val speed = 0.1f * s.speed
                // twinkle plus the offset can exceed 1, so % 1f wraps it. For example, twinkle 0.5
                // and speed 2.1 give 0.5 + 0.21 = 0.71.
                val phase = ((twinkle + speed) % 1f)
                // The abs of the sine of phase times pi maps phase to 0..1, so alpha ranges from
                // 0.25 to 1. At phase 0.71 the sine is about 0.79, giving alpha about 0.84.
                val alpha = 0.25f + 0.75f * abs(sin(phase * PI.toFloat()))
                // The radius factor ranges from 0.7 to 1.3. At phase 0.71 it is 1.174, so a 2.5 px
                // star draws at about 2.94 px.
                val sz = s.size * (0.7f + 0.6f * abs(sin(phase * PI.toFloat())))
                // Positions scale by the canvas size, so stars keep their relative layout at any
                // width.
                drawCircle(
                    color = s.color.copy(alpha = alpha),
                    radius = sz,
                    center = Offset(size.width * s.x, size.height * s.y)
                )
            }
            // Shooting stars
            fun drawStar(progress: Float, ss: ShootingStar) {
                // A shooting star is visible only between 5 and 92 percent of its cycle.
                if (progress < 0.05f || progress > 0.92f) return
                // Alpha fades in over 0.05 to 0.12 and out over 0.80 to 0.92. Progress 0.086 gives
                // 0.036 / 0.07, about 0.51, and progress 0.86 gives 0.06 / 0.12 = 0.5.
                val a = when {
                    progress < 0.12f -> (progress - 0.05f) / 0.07f
                    progress > 0.80f -> (0.92f - progress) / 0.12f
                    else -> 1f
                }
                // tx and ty form the full travel vector. For the first star, -30 degrees and 200
                // px give about (173.2, -100).
                val rad = Math.toRadians(ss.angle.toDouble())
                val tx = (cos(rad) * ss.length).toFloat()
                val ty = (sin(rad) * ss.length).toFloat()
                // The head moves from its fractional start along the vector in proportion to
                // progress, so at progress 0.5 the first star's head is 86.6 px right of and 50 px
                // above its start.
                val hx = size.width * ss.startX + tx * progress
                val hy = size.height * ss.startY + ty * progress
                // The tail trails the head by 22 percent of the travel vector, about 38 px across
                // and 22 px down for the first star.
                val tailX = hx - tx * 0.22f
                val tailY = hy - ty * 0.22f
                // The gradient runs from transparent at the tail to the star color at the head, so
                // the streak fades backward.
                drawLine(
                    brush = Brush.linearGradient(
                        listOf(Color.Transparent, ss.color.copy(alpha = a * 0.9f)),
                        start = Offset(tailX, tailY), end = Offset(hx, hy)
                    ),
                    start = Offset(tailX, tailY), end = Offset(hx, hy),
                    strokeWidth = 1.5f, cap = StrokeCap.Round
                )
                // A 3 px solid core at the head.
                drawCircle(ss.color.copy(alpha = a), 3f, Offset(hx, hy))
                // A 6 px halo at 35 percent of the core's alpha.
                drawCircle(ss.color.copy(alpha = a * 0.35f), 6f, Offset(hx, hy))
            }
            // Each call pairs one progress value with the shooting star at the same index.
            drawStar(shootProgress1, shootingStars[0])
            drawStar(shootProgress2, shootingStars[1])
            // The third pairing uses the entry that the remembered list sets at index 2.
            drawStar(shootProgress3, shootingStars[2])

            // Shimmer line
            val sx = size.width * shimmer
            // The line spans the full width at y = 1, but only a band 0.15 of the width either
            // side of sx is bright. shimmer runs from -0.3 to 1.3, so the band enters and leaves
            // fully off-screen.
            drawLine(
                brush = Brush.linearGradient(
                    listOf(
                        Color.Transparent,
                        Color(0xFF8B5CF6).copy(alpha = 0.5f),
                        Color.Transparent
                    ),
                    start = Offset(sx - size.width * 0.15f, 0f),
                    end = Offset(sx + size.width * 0.15f, 0f)
                ),
                start = Offset(0f, 1f), end = Offset(size.width, 1f),
                strokeWidth = 1f
            )
        }

        // Box stacks its children in order, so this content draws over the effects canvas.
        Column {
            // Header
            Row(
                modifier = Modifier.padding(bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 3 by 14 dp amber-to-red accent bar beside the header text.
                Box(
                    modifier = Modifier
                        .width(3.dp).height(14.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(
                            Brush.verticalGradient(listOf(Color(0xFFF59E0B), Color(0xFFEF4444)))
                        )
                )
                // Gap between the accent bar and the header text.
                Spacer(Modifier.width(7.dp))
                // The header string is fixed in code.
                Text(
                    "Shop by Brands",
                    color = TitleColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.3.sp
                )
            }

            // Brand row
            LazyRow(
                contentPadding = PaddingValues(0.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // indexOf returns the first equal entry, and % keeps the index inside the
                // eight-color palettes. For example, position 9 gives 9 % 8 = 1, the red-orange
                // set. Items have no key, so they are identified by position.
                items(brands) { brand ->
                    val idx = brands.indexOf(brand) % TileGradients.size
                    // The click lambda captures this brand, so the tap reports its own _id.
                    PremiumBrandItem(
                        brand,
                        gradient = TileGradients[idx],
                        innerBg  = TileInnerBg[idx],
                        glowColor = TileGlowColors[idx],
                        onClick = { onBrandClick(brand._id) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one 88 dp wide brand tile with a pulsing gradient border around the logo and up to two
 * lines of name below.
 */
@Composable
private fun PremiumBrandItem(
    brand: Brand,
    gradient: List<Color>,
    innerBg: Color,
    glowColor: Color,
    onClick: () -> Unit
) {
    // Each tile owns its own transition. LazyRow composes tiles as they come into view, so tiles
    // can pulse out of phase with each other.
    val tileTransition = rememberInfiniteTransition(label = "tile")

    // Per-tile border pulse
    val tileAnim by tileTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            tween(3000, easing = LinearEasing), RepeatMode.Reverse
        ),
        label = "tileAnim"
    )

    // With indication set to null the tap shows no ripple or other visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // The whole column, logo and name alike, is the tap target.
    Column(
        modifier = Modifier
            .width(88.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Icon box
        Box(
            modifier = Modifier
                .size(80.dp)
                .drawBehind {
                    // Border alpha follows tileAnim from 0.5 to 1 and back every 3000 ms. The
                    // outer radius is 16 dp and the inner clip uses 15 dp after the 2 dp padding.
                    val r = 16.dp.toPx()
                    // Gradient border
                    drawRoundRect(
                        brush = Brush.linearGradient(
                            listOf(
                                gradient[0].copy(alpha = 0.5f + 0.5f * tileAnim),
                                gradient[1].copy(alpha = 0.5f + 0.5f * tileAnim)
                            )
                        ),
                        cornerRadius = CornerRadius(r),
                        style = Stroke(2.dp.toPx())
                    )
                }
                .padding(2.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(innerBg),
            contentAlignment = Alignment.Center
        ) {
            // Crop fills the 76 dp inner square and trims whatever overflows the logo's aspect
            // ratio.
            AsyncImage(
                model = brand.logo,
                contentDescription = brand.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // Space between the logo box and the name.
        Spacer(Modifier.height(6.dp))

        // Long names are cut to two lines and end in an ellipsis.
        Text(
            text = brand.name,
            modifier = Modifier.fillMaxWidth(),
            color = NameColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

// ── Helper data classes ──────────────────────────────────────
private data class Star(val x: Float, val y: Float, val size: Float, val color: Color, val speed: Float)
/**
 * startX and startY are fractions of the canvas size, length is in pixels, and angle is in
 * degrees.
 */
private data class ShootingStar(val startX: Float, val startY: Float, val length: Float, val color: Color, val angle: Float)
