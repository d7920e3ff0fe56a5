/*
 * Draws an animated app header and a plain search header with Jetpack Compose. SolnetixTopBar runs
 * its motion from one infinite transition: a shifting background gradient, a confetti phase that
 * drawBehind passes to drawParticle for each particle, a sweep-gradient border circling the logo,
 * and two sliding text gradients. A separate LaunchedEffect loop fades and swaps the search hint.
 * The wishlist heart follows the ViewModel's set of wishlisted ids, and the second row is either a
 * tappable hint bar or a live text field, chosen by whether onSearchClick is given.
 * SolnetixSearchBar is a static white variant that holds only the text field.
 */
package com.solnetix.app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.ui.theme.SolnetixGold
import com.solnetix.app.ui.wishlist.WishlistViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.cos
import kotlin.math.sin

/**
 * These are ARGB literals. The leading byte of the last three is below FF, so they are translucent
 * and the moving header gradient shows through the search fill, the icon tiles and the logo box.
 */
private val TopBarHint   = Color(0xFF8A7535)   // search hint
private val SearchFill   = Color(0xB8FFFFFF)   // search bar fill
private val IconBg       = Color(0x66FFFFFF)   // wishlist/bell icon bg
private val LogoBoxBg    = Color(0x55FFD050)   // logo box bg

// ── Search bar rotating hint options ─────────────────────────────────────────
private val SearchHints = listOf(
    "Search \"Smartphones\"...",
    "Search \"Earphones\"...",
    "Search \"Laptops\"...",
    "Search \"Smartwatches\"...",
    "Search \"Power Banks\"..."
)

// ── Particle data ─────────────────────────────────────────────────────────────
private data class Particle(
    val startX: Float,   // fraction of width (0..1)
    val color: Color,
    val width: Float,    // px
    val height: Float,   // px
    val delay: Float,    // phase offset for staggered start
    val rotSpeed: Float, // multiplier for rotation while falling
    val isCircle: Boolean
)

/**
 * The fifteen particles are laid out here in pixel units, not dp, so they look smaller on denser
 * screens. Only the fractional part of delay matters, because the phase is (confettiT + delay) %
 * 1. A delay of 1.30 gives the same phase as 0.30, so the particle at x 0.91 falls level with the
 * one at 0.18, and the one at 0.12 (delay 1.60) falls level with the one at 0.96 (delay 0.60).
 */
private val confettiParticles = listOf(
    Particle(0.08f, Color(0xFFFF3B3B), 6f, 12f, 0.00f, 1.2f, false),
    Particle(0.18f, Color(0xFF00C8FF), 5f, 10f, 0.30f, 0.9f, false),
    Particle(0.28f, Color(0xFFFFE500), 7f, 7f,  0.70f, 1.5f, true),
    Particle(0.40f, Color(0xFF00E676), 5f, 11f, 0.20f, 1.1f, false),
    Particle(0.52f, Color(0xFFFF6B35), 8f, 5f,  1.10f, 0.8f, false),
    Particle(0.63f, Color(0xFFE040FB), 5f, 12f, 0.50f, 1.3f, false),
    Particle(0.74f, Color(0xFFFFFFFF), 6f, 8f,  0.90f, 1.0f, false),
    Particle(0.83f, Color(0xFFFF3B3B), 7f, 6f,  0.40f, 1.4f, true),
    Particle(0.91f, Color(0xFF00C8FF), 5f, 10f, 1.30f, 0.7f, false),
    Particle(0.12f, Color(0xFF00E676), 6f, 9f,  1.60f, 1.2f, false),
    Particle(0.58f, Color(0xFFFFE500), 8f, 5f,  0.80f, 0.9f, false),
    Particle(0.35f, Color(0xFFFF6B35), 5f, 11f, 1.90f, 1.1f, false),
    Particle(0.47f, Color(0xFFE040FB), 6f, 7f,  2.10f, 1.3f, true),
    Particle(0.70f, Color(0xFFFFFFFF), 7f, 5f,  1.40f, 0.8f, false),
    Particle(0.96f, Color(0xFFFF3B3B), 5f, 12f, 0.60f, 1.0f, false),
)

/**
 * When onSearchClick is null, the second row becomes an editable field driven by query,
 * onQueryChange and onFocusChange. When it is non-null, those three are ignored and the row is a
 * tappable bar showing rotating hints. The two icon callbacks fire on tap with no ripple.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SolnetixTopBar(
    onSearchClick: (() -> Unit)? = null,
    onWishlistClick: () -> Unit = {},
    onNotificationsClick: () -> Unit = {},
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    model: WishlistViewModel? = null,
    onFocusChange: (Boolean) -> Unit = {}
) {
    // With no model, an empty flow is collected instead, so the heart stays outlined and no null
    // checks are needed further down.
    val wishlistedIds by (model?.wishlistedIds
        ?: MutableStateFlow(emptySet<String>())).collectAsState()
    // This is true whenever the set holds at least one id, whichever product it is. The header
    // heart shows whether anything is wishlisted, not the state of one item.
    val isWishlisted = wishlistedIds.isNotEmpty()
    // The five animations below hang off this one transition and loop for as long as the top bar
    // stays in composition.
    val inf = rememberInfiniteTransition(label = "topbar")

    // This goes 0 to 1 over 5 s and then reverses, so a full warm-to-warm swing of the header
    // takes 10 s. The value is used directly as the lerp fraction for each gradient stop.
    val bgShift by inf.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(5000, easing = LinearEasing), RepeatMode.Reverse),
        label = "bg"
    )
    // Confetti fall — repeats every ~2.5s (varies per particle via delay)
    val confettiT by inf.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2500, easing = LinearEasing), RepeatMode.Restart),
        label = "fall"
    )
    // Logo border rotates every 2.5s
    val borderAngle by inf.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(2500, easing = LinearEasing), RepeatMode.Restart),
        label = "border"
    )
    // VARA rainbow — slow sheen, repeats every ~2.5s with confetti
    val varaWave by inf.animateFloat(
        initialValue = -1f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2500, easing = LinearEasing), RepeatMode.Restart),
        label = "vara"
    )
    // ii rainbow — slightly faster wave
    val iiWave by inf.animateFloat(
        initialValue = -1f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2000, easing = LinearEasing), RepeatMode.Restart),
        label = "ii"
    )

    // Hint cycling every 2500ms
    var hintIndex by remember { mutableStateOf(0) }
    // hintAlpha is only the target value. animAlpha eases toward it over 400 ms, and that eased
    // value is what the hint text is drawn with.
    var hintAlpha by remember { mutableStateOf(1f) }
    // The 400 ms tween here must match the 400 ms delay in the loop below, so the text is fully
    // faded out at the moment the string is swapped.
    val animAlpha by animateFloatAsState(hintAlpha, tween(400), label = "hint")
    // The loop starts once when the bar enters composition and is cancelled when it leaves. One
    // pass takes 2900 ms of delays: hold for 2500, fade out for 400, swap, then fade back in
    // during the next hold.
    LaunchedEffect(Unit) {
        while (true) {
            delay(2500)
            hintAlpha = 0f
            delay(400)
            // The modulo wraps the index, so with five hints index 4 moves back to 0 and the index
            // never reaches past the list.
            hintIndex = (hintIndex + 1) % SearchHints.size
            hintAlpha = 1f
        }
    }

    // ── 3-stop header gradient, shifting between warm yellow/orange tones ───
    val gradColors = listOf(
        lerp(Color(0xFFFFE566), Color(0xFFFFB830), bgShift),
        lerp(Color(0xFFFFB830), Color(0xFFFF8C00), bgShift),
        lerp(Color(0xFFFF8C00), Color(0xFFFFD700), bgShift)
    )

    // Modifier order matters here. The gradient background comes before the inset padding, so it
    // also fills the status-bar strip. drawBehind comes after the inset padding, so its size, and
    // with it the confetti, covers only the area below the status bar. The inner 16/10 dp padding
    // is applied after drawBehind, so confetti still falls through the padded margins.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(gradColors))
            .windowInsetsPadding(WindowInsets.statusBars)
            .drawBehind {
                // Draw confetti particles
                confettiParticles.forEach { p ->
                    val t = (confettiT + p.delay) % 1f
                    // The particle fades in over the first 10% of its cycle and out over the last
                    // 15%. For example, t = 0.05 gives alpha 0.5, and t = 0.925 also gives 0.5.
                    // The fade keeps the wrap from t near 1 back to 0 from showing as a jump.
                    val alpha = if (t < 0.1f) t / 0.1f
                                else if (t > 0.85f) (1f - t) / 0.15f
                                else 1f
                    // The travel height is padded by one particle height at each end. For a 100 px
                    // bar and a 12 px particle, totalH is 124, so y runs from -12 at t = 0 (just
                    // above the top) to 112 at t = 1 (just below the bottom).
                    val totalH = size.height + p.height * 2
                    val y = totalH * t - p.height
                    // x stays fixed for the whole fall, so each particle drops straight down with
                    // no drift.
                    val x = p.startX * size.width
                    // The rotation is tied to the fall phase. A rotSpeed of 1.5 turns the piece
                    // 540° per fall, and the angle resets to 0 at the wrap while the particle is
                    // faded out.
                    val rot = t * 360f * p.rotSpeed

                    // Alpha is scaled by 0.85, so even mid-fall a particle is never fully opaque
                    // against the header.
                    drawParticle(
                        x, y, p.width, p.height,
                        p.color.copy(alpha = alpha * 0.85f),
                        rot, p.isCircle
                    )
                }
            }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This column holds two rows, the logo with the action icons and then the search row,
        // spaced 8 dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {

            // ── Row 1 : logo + icons ──────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Logo box with a rotating sweep-gradient border
                Box(
                    modifier = Modifier
                        .drawBehind {
                            // A Stroke is drawn centred on the box edge. The 2 dp padding that
                            // follows keeps the clipped 10 dp fill inside the 2 dp border ring.
                            val radiusPx = 11.dp.toPx()
                            val strokePx = 2.dp.toPx()
                            // The sweep centre travels around an ellipse touching the box edges.
                            // At 0° it sits at the right middle, at 90° at the bottom middle, and
                            // at 180° at the left middle. Because of this the coloured arc appears
                            // to chase around the border.
                            val angle = Math.toRadians(borderAngle.toDouble())
                            val cx = size.width / 2 + size.width / 2 * cos(angle).toFloat()
                            val cy = size.height / 2 + size.height / 2 * sin(angle).toFloat()
                            // Both ends of the sweep are transparent, so the ring shows a soft gap
                            // where the gradient's start and end meet instead of a hard colour
                            // seam.
                            drawRoundRect(
                                brush = Brush.sweepGradient(
                                    0f to Color.Transparent,
                                    0.15f to Color(0xFF3B82F6),
                                    0.35f to Color(0xFF00C8FF),
                                    0.55f to Color(0xFFFFD700),
                                    0.75f to Color(0xFFFF8C00),
                                    1f to Color.Transparent,
                                    center = Offset(cx, cy)
                                ),
                                cornerRadius = CornerRadius(radiusPx),
                                style = Stroke(width = strokePx)
                            )
                        }
                        .padding(2.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(LogoBoxBg)
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The gradient band is 200 px wide, and its start slides from -300 to 300
                        // px over 2.5 s. Linear gradients clamp by default, so text outside the
                        // band takes the dark end colour. At varaWave = 0 the gold sheen spans x 0
                        // to 200.
                        Text(
                            text = "VARA",
                            style = TextStyle(
                                brush = Brush.linearGradient(
                                    listOf(
                                        Color(0xFF1A1A1A),
                                        Color(0xFF8B6000),
                                        Color(0xFFFFD700),
                                        Color(0xFFFF8C00),
                                        Color(0xFFFFD700),
                                        Color(0xFF8B6000),
                                        Color(0xFF1A1A1A),
                                    ),
                                    start = Offset(varaWave * 300f, 0f),
                                    end = Offset(varaWave * 300f + 200f, 0f)
                                ),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = 2.sp
                            )
                        )
                        // The Row is bottom-aligned and this text is nudged up 1 dp. Its blue band
                        // is 150 px wide and slides from -200 to 200 px every 2 s, so its sheen
                        // drifts in and out of step with the 2.5 s VARA sweep.
                        Text(
                            text = "ii",
                            modifier = Modifier.offset(y = (-1).dp),
                            style = TextStyle(
                                brush = Brush.linearGradient(
                                    listOf(
                                        Color(0xFF3B82F6),
                                        Color(0xFF00C8FF),
                                        Color(0xFF60A5FA),
                                        Color(0xFF3B82F6),
                                    ),
                                    start = Offset(iiWave * 200f, 0f),
                                    end = Offset(iiWave * 200f + 150f, 0f)
                                ),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = 1.sp
                            )
                        )
                    }
                }

                // Action icons
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // Each clickable gets its own remembered interaction source with indication
                    // set to null, so taps trigger the callback with no ripple or press highlight.
                    val wishlistInteractionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier.size(34.dp).clip(RoundedCornerShape(10.dp))
                            .background(IconBg)
                            .clickable(interactionSource = wishlistInteractionSource, indication = null, onClick = onWishlistClick),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon and its tint switch together: a filled red heart when any id is
                        // wishlisted, and an outlined dark heart otherwise.
                        Icon(
                            if (isWishlisted) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                            contentDescription = "Wishlist", modifier = Modifier.size(20.dp),
                            tint = if (isWishlisted) Color(0xFFE53935)
                                   else Color(0xFF3D3010)
                        )
                    }
                    // This works the same way as the wishlist tile. The bell has no badge or state
                    // and just forwards taps.
                    val notificationsInteractionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier.size(34.dp).clip(RoundedCornerShape(10.dp))
                            .background(IconBg)
                            .clickable(interactionSource = notificationsInteractionSource, indication = null, onClick = onNotificationsClick),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Outlined.Notifications, contentDescription = "Notifications",
                            modifier = Modifier.size(20.dp), tint = Color(0xFF3D3010))
                    }
                }
            }

            // ── Row 2 : tappable search bar, or inline text field ─────────────
            if (onSearchClick != null) {
                // In this branch nothing is typed here. The whole bar is a button, and the caller
                // decides what a tap opens.
                val searchInteractionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier.fillMaxWidth().height(40.dp)
                        .clip(RoundedCornerShape(10.dp)).background(SearchFill)
                        .clickable(interactionSource = searchInteractionSource, indication = null, onClick = onSearchClick)
                        .padding(horizontal = 13.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // This row holds the search icon and the rotating hint, spaced 9 dp apart.
                    Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Outlined.Search, contentDescription = null, modifier = Modifier.size(18.dp), tint = TopBarHint)
                        // hintIndex picks the string and animAlpha fades its colour. During the
                        // 400 ms swap window the old text fades out, and then the new text fades
                        // in.
                        Text(text = SearchHints[hintIndex], color = TopBarHint.copy(alpha = animAlpha), fontSize = 13.sp, maxLines = 1)
                    }
                }
            } else {
                // The field's placeholder is fixed to the first hint and does not rotate. Focus
                // changes are passed up through onFocusChange, and the border appears in
                // half-alpha gold only while the field is focused.
                OutlinedTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier.fillMaxWidth().height(48.dp)
                        .onFocusChanged { onFocusChange(it.isFocused) },
                    textStyle = TextStyle(color = Color(0xFF1A1A1A), fontSize = 13.sp),
                    placeholder = {
                        Text("Search \"Smartphones\"...",
                            color = TopBarHint, fontSize = 13.sp, maxLines = 1)
                    },
                    leadingIcon = {
                        Icon(Icons.Outlined.Search, contentDescription = null,
                            tint = TopBarHint, modifier = Modifier.size(18.dp))
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color(0xFF1A1A1A),
                        unfocusedTextColor = Color(0xFF1A1A1A),
                        focusedContainerColor = SearchFill,
                        unfocusedContainerColor = SearchFill,
                        cursorColor = Color(0xFF1A1A1A),
                        focusedBorderColor = SolnetixGold.copy(alpha = 0.5f),
                        unfocusedBorderColor = Color.Transparent
                    )
                )
            }
        }
    }
}

/**
 * This is a plain header that always shows an editable field, with a caller-supplied placeholder
 * on a white background below the status bar inset. It has none of the animations, icons or hint
 * rotation of SolnetixTopBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SolnetixSearchBar(
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    onSearchClick: (() -> Unit)? = null,
    placeholder: String = "Search products, brands..."
) {
    // Here the white background is applied before the inset padding, so it also fills the
    // status-bar strip.
    Box(
        modifier = Modifier.fillMaxWidth().background(Color.White)
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This field has the same layout and text colours as the top bar's inline field, but with
        // grey container and border colours.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            textStyle = TextStyle(color = Color(0xFF1A1A1A), fontSize = 13.sp),
            placeholder = {
                Text(placeholder, color = TopBarHint, fontSize = 13.sp)
            },
            leadingIcon = {
                Icon(Icons.Outlined.Search, contentDescription = null,
                    tint = TopBarHint, modifier = Modifier.size(18.dp))
            },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color(0xFF1A1A1A),
                unfocusedTextColor = Color(0xFF1A1A1A),
                focusedContainerColor = Color(0xFFF5F5F5),
                unfocusedContainerColor = Color(0xFFF5F5F5),
                cursorColor = Color(0xFF1A1A1A),
                focusedBorderColor = Color(0xFFDDDDDD),
                unfocusedBorderColor = Color(0xFFEEEEEE)
            )
        )
    }
}

/**
 * rotation is in degrees. A circle uses only width and ignores both height and rotation.
 */
private fun DrawScope.drawParticle(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    color: Color,
    rotation: Float,
    isCircle: Boolean
) {
    // Simple rotation via math
    val angle = Math.toRadians(rotation.toDouble()).toFloat()
    val cosA = cos(angle)
    val sinA = sin(angle)

    if (isCircle) {
        // The radius is 0.6 × width, so the 7 px yellow particle draws a 4.2 px radius dot centred
        // at (x, y).
        drawCircle(
            color = color,
            radius = width * 0.6f,
            center = Offset(x, y)
        )
    } else {
        // Draw a rotated rectangle using path
        val hw = width / 2f
        // The half sizes place the rectangle's corners around the origin, so the rectangle rotates
        // about its own centre.
        val hh = height / 2f
        // The corners are listed in order around the rectangle, so the path drawn through them
        // forms a simple quad with no self-crossing.
        val corners = listOf(
            Offset(-hw, -hh), Offset(hw, -hh),
            Offset(hw, hh), Offset(-hw, hh)
        )
        // Each corner goes through the standard 2D rotation and is then moved to (x, y). At 90°,
        // cos is 0 and sin is 1, so corner (hw, -hh) lands at (x + hh, y + hw).
        val rotated = corners.map { c ->
            Offset(
                x + c.x * cosA - c.y * sinA,
                y + c.x * sinA + c.y * cosA
            )
        }
        // The path visits the four rotated corners in order, and close() joins the last corner
        // back to the first.
        val path = Path().apply {
            moveTo(rotated[0].x, rotated[0].y)
            rotated.drop(1).forEach { lineTo(it.x, it.y) }
            close()
        }
        // drawPath fills by default, so each confetti piece is a solid rotated rectangle.
        drawPath(path, color = color)
    }
}
