/*
 * Shows a post-order confirmation screen: a ring with a check mark pops in and then keeps pulsing,
 * a title and subtitle slide in, a card shows the end of the order ID above a row of progress
 * steps, and two buttons lead either to the orders list or back home. One coroutine, started on
 * first composition, flips five remembered flags one after another. Each flag drives either a
 * spring scale or an AnimatedVisibility block, so the pieces always appear in the same order.
 * OrderStep and StepLine are stateless pieces placed alternately in the card's step row, and the
 * NavController is used only by the two buttons.
 */
package com.solnetix.app.ui.checkout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import kotlinx.coroutines.delay

/**
 * Colours shared by the composables in this file; SuccessGreen tints the ring layers, the
 * decorative circle and the active step label.
 */
private val SuccessGreen = Color(0xFF00C853)
private val SuccessDark  = Color(0xFF1B5E20)

/**
 * Fills the primary button and tints the smaller decorative circle at 7% alpha.
 */
private val GoldAccent   = Color(0xFFFFAE00)

/**
 * Top colour of the background gradient, which blends into white.
 */
private val BgTop        = Color(0xFFF0FFF4)
private val TextPrimary  = Color(0xFF1A1A2E)
private val TextSecondary = Color(0xFF6B7280)

// ──────────────────────────────────────────────────────────────────────────────
// OrderSuccessScreen
// ──────────────────────────────────────────────────────────────────────────────

@Composable
fun OrderSuccessScreen(orderId: String, navController: NavController) {

    // ── Sequential reveal states ──────────────────────────────────────────────
    var checkVisible   by remember { mutableStateOf(false) }
    // These flags are plain remember, not rememberSaveable. If the screen leaves composition or
    // the activity is recreated, they reset to false and the whole reveal plays again.
    var titleVisible   by remember { mutableStateOf(false) }
    var subtitleVisible by remember { mutableStateOf(false) }
    var cardVisible    by remember { mutableStateOf(false) }
    var buttonsVisible by remember { mutableStateOf(false) }

    // Keying on Unit runs this once per entry into composition. The delays add up, so the flags
    // turn true at about 100, 500, 700, 900 and 1200 ms. Each assignment causes recomposition,
    // which starts the matching enter animation.
    LaunchedEffect(Unit) {
        delay(100);  checkVisible = true
        delay(400);  titleVisible = true
        delay(200);  subtitleVisible = true
        delay(200);  cardVisible = true
        delay(300);  buttonsVisible = true
    }

    // ── Pulse ring animation ──────────────────────────────────────────────────
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // The transition runs from the first frame, even while the ring is hidden. It swings between 1
    // and 1.06 over 900 ms each way, so one full pulse takes 1.8 s.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue  = 1f,
        targetValue   = 1.06f,
        animationSpec = infiniteRepeatable(
            animation   = tween(durationMillis = 900, easing = EaseInOutSine),
            repeatMode  = RepeatMode.Reverse
        ),
        label = "pulse"
    )

    // ── Checkmark pop-in scale ────────────────────────────────────────────────
    val checkScale by animateFloatAsState(
        targetValue   = if (checkVisible) 1f else 0f,
        animationSpec = spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium),
        label         = "checkScale"
    )

    // endY is in pixels. Below 1200 px the gradient is clamped, so the rest of a taller screen
    // stays plain white.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(BgTop, Color.White),
                    startY = 0f, endY = 1200f
                )
            )
    ) {

        // ── Decorative background circles ─────────────────────────────────────
        Box(
            modifier = Modifier
                .size(300.dp)
                .offset((-70).dp, (-70).dp)
                .clip(CircleShape)
                .background(SuccessGreen.copy(alpha = 0.06f))
        )
        // In a Box, a child without align sits at the top start, which is why the circle above
        // needs only a negative offset to hang off the top-left corner. This one is aligned to the
        // top end and pushed 60dp right and down, so part of it falls past the right edge.
        Box(
            modifier = Modifier
                .size(180.dp)
                .align(Alignment.TopEnd)
                .offset(60.dp, 60.dp)
                .clip(CircleShape)
                .background(GoldAccent.copy(alpha = 0.07f))
        )

        // Arrangement.Center recentres the column as each AnimatedVisibility block expands from
        // zero height, so the content drifts upward as pieces appear. The spacers are always
        // present, so they keep their gaps even while the blocks are hidden.
        Column(
            modifier            = Modifier.fillMaxSize().padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // ── Checkmark ring ────────────────────────────────────────────────
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .scale(checkScale * if (checkVisible) pulseScale else 1f)
                    .size(120.dp)
            ) {
                // Three stacked circles of falling size and rising alpha form the ring. The outer
                // 120dp circle matches the parent size, so the scale above applies to the whole
                // stack. Until checkVisible, checkScale is 0 and the stack is not drawn at all.
                // Once it pops in, the product becomes checkScale times pulseScale; for example, 1
                // × 1.06 at the peak of a pulse. The medium-bouncy spring briefly overshoots 1 on
                // entry.
                Box(Modifier.size(120.dp).clip(CircleShape).background(SuccessGreen.copy(alpha = 0.12f)))
                Box(Modifier.size(90.dp).clip(CircleShape).background(SuccessGreen.copy(alpha = 0.22f)))
                Box(
                    modifier = Modifier.size(66.dp).clip(CircleShape).background(SuccessGreen),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector        = Icons.Default.Check,
                        contentDescription = "Success",
                        modifier           = Modifier.size(36.dp),
                        tint               = Color.White
                    )
                }
            }

            Spacer(Modifier.height(28.dp))

            // ── Title ──────────────────────────────────────────────────────────
            AnimatedVisibility(
                visible = titleVisible,
                enter   = fadeIn(tween(400)) + slideInVertically(tween(400)) { it / 2 }
            ) {
                // Enters with a fade plus a slide that starts half the text's own height below its
                // resting place, both over 400 ms.
                Text(
                    text       = "Order Placed! 🎉",
                    fontWeight = FontWeight.ExtraBold,
                    fontSize   = 26.sp,
                    color      = TextPrimary,
                    textAlign  = TextAlign.Center,
                    lineHeight = 34.sp
                )
            }

            Spacer(Modifier.height(12.dp))

            // ── Subtitle ───────────────────────────────────────────────────────
            AnimatedVisibility(
                visible = subtitleVisible,
                enter   = fadeIn(tween(400)) + slideInVertically(tween(400)) { it / 2 }
            ) {
                Text(
                    text       = "Thank you for shopping with Lumora!\nYour order is confirmed and being prepared.",
                    textAlign  = TextAlign.Center,
                    color      = TextSecondary,
                    fontSize   = 15.sp,
                    lineHeight = 23.sp
                )
            }

            // The card below shows only when cardVisible is true and orderId is non-empty. For an
            // empty ID it never appears, and this spacer sits directly above the 36dp one.
            Spacer(Modifier.height(28.dp))

            // ── Order ID card ─────────────────────────────────────────────────
            AnimatedVisibility(
                visible = cardVisible && orderId.isNotEmpty(),
                enter   = fadeIn(tween(500)) + expandVertically(tween(500))
            ) {
                Surface(
                    modifier        = Modifier.fillMaxWidth(),
                    shape           = RoundedCornerShape(20.dp),
                    color           = Color.White,
                    shadowElevation = 6.dp
                ) {
                    Column(Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {

                        Text(
                            "ORDER ID",
                            color      = TextSecondary,
                            fontSize   = 10.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 2.sp
                        )

                        Spacer(Modifier.height(6.dp))

                        // Keeps the last eight characters and upper-cases them; for example,
                        // "ab12cd34ef56" becomes "#CD34EF56". An ID shorter than eight characters
                        // is shown whole, so "x9" becomes "#X9".
                        Text(
                            text       = "#${orderId.takeLast(8).uppercase()}",
                            color      = TextPrimary,
                            fontSize   = 22.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 3.sp
                        )

                        Spacer(Modifier.height(20.dp))

                        HorizontalDivider(color = Color(0xFFF0F0F0))

                        Spacer(Modifier.height(20.dp))

                        // ── Order progress steps ───────────────────────────
                        Row(
                            modifier            = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment   = Alignment.CenterVertically
                        ) {
                            // The active flags are literals, so Confirmed is always the only
                            // highlighted step, whatever the order ID.
                            OrderStep("✅", "Confirmed", true)
                            StepLine()
                            OrderStep("📦", "Packing",   false)
                            StepLine()
                            OrderStep("🚚", "Shipped",   false)
                            StepLine()
                            OrderStep("🏠", "Delivered", false)
                        }
                    }
                }
            }

            // Buttons slide up from a full content height below, so they travel farther than the
            // title and subtitle, which start half their height below.
            Spacer(Modifier.height(36.dp))

            // ── Action buttons ────────────────────────────────────────────────
            AnimatedVisibility(
                visible = buttonsVisible,
                enter   = fadeIn(tween(500)) + slideInVertically(tween(500)) { it }
            ) {
                Column(
                    modifier            = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Primary — View Orders
                    Button(
                        onClick  = {
                            navController.navigate("my_orders") {
                                // The back stack is popped down to "home" while keeping it, and
                                // "my_orders" is pushed on top. Pressing back from the orders list
                                // then returns home, not to this screen.
                                popUpTo("home") { inclusive = false }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape    = RoundedCornerShape(14.dp),
                        colors   = ButtonDefaults.buttonColors(
                            containerColor = GoldAccent,
                            contentColor   = Color(0xFF1A1A1A)
                        ),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp)
                    ) {
                        Text("View Orders", fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    }

                    // Secondary — Continue Shopping
                    OutlinedButton(
                        onClick  = {
                            navController.navigate("home") { popUpTo("home") { inclusive = true } }
                        },
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape    = RoundedCornerShape(14.dp),
                        colors   = ButtonDefaults.outlinedButtonColors(contentColor = TextPrimary),
                        border   = BorderStroke(1.5.dp, Color(0xFFD1D5DB))
                    ) {
                        // Its click pops "home" itself (inclusive) together with everything above
                        // it, then navigates to "home". The user gets a fresh home destination on
                        // a cleared stack, without duplicating it.
                        Text("Continue Shopping", fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                    }
                }
            }
        }
    }
}

// ── Step indicator ────────────────────────────────────────────────────────────
@Composable
private fun OrderStep(icon: String, label: String, active: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Inactive steps dim only the icon, to 30% alpha. The label signals state separately
        // through weight and colour.
        Text(
            text     = icon,
            fontSize = 22.sp,
            modifier = Modifier.alpha(if (active) 1f else 0.3f)
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text       = label,
            fontSize   = 9.sp,
            fontWeight = if (active) FontWeight.ExtraBold else FontWeight.Normal,
            color      = if (active) SuccessGreen else TextSecondary,
            letterSpacing = 0.3.sp
        )
    }
}

/**
 * A short connector placed between steps in the Row.
 */
@Composable
private fun StepLine() {
    // The Row centres children vertically, so the 18dp bottom padding lifts the 1.5dp line about
    // 9dp above the step centre, closer to the icon row than the labels. The fixed 18dp width,
    // times three connectors, leaves SpaceEvenly room on narrow cards.
    Box(
        modifier = Modifier
            .padding(bottom = 18.dp)
            .width(18.dp)
            .height(1.5.dp)
            .background(Color(0xFFE0E0E0))
    )
}
