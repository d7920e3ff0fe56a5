/*
 * Draws an animated logo loader on a Compose Canvas. One infinite transition drives three rotating
 * dashed ellipses, a pulsing spark and two glowing leg shapes. Every coordinate is given in a
 * 500x500 unit space and scaled to the canvas's smaller side. Later draw calls paint over earlier
 * ones, so orbits lie beneath the antennae and the spark and legs sit on top. SolnetixLoaderFull
 * centers a 120 dp instance in a box that fills its parent.
 */
package com.solnetix.app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ── Logo drawn in a 500x500 unit space ────────────────────────────────────────

@Composable
fun SolnetixLoader(
    modifier: Modifier = Modifier,
    size: Dp = 100.dp,
) {
    // All five animations belong to this one transition, so they run off the same clock and
    // restart independently only by their own durations.
    val infinite = rememberInfiniteTransition(label = "vl")

    // Orbital rotation angles
    val angle1 by infinite.animateFloat(-30f, 330f, infiniteRepeatable(tween(  5000, easing = LinearEasing)), label = "o1")
    // Each orbit range spans exactly 360 degrees (-30→330, 30→-330, 0→360), so the restart lands
    // on an equivalent angle and the spin shows no jump; this one runs the opposite way.
    val angle2 by infinite.animateFloat(30f, -330f, infiniteRepeatable(tween(  7000, easing = LinearEasing)), label = "o2")
    val angle3 by infinite.animateFloat(0f, 360f, infiniteRepeatable(tween( 10000, easing = LinearEasing)), label = "o3")

    // Legs/eyes opacity (0.7 → 1.0)
    val glow by infinite.animateFloat(0.7f, 1f, infiniteRepeatable(tween(2000), RepeatMode.Reverse), label = "glow")

    // Spark alpha and radius pulse (0.5 → 1.0)
    val pulse by infinite.animateFloat(0.5f, 1f, infiniteRepeatable(tween(2000), RepeatMode.Reverse), label = "pulse")

    // Colors
    val amber     = Color(0xFFC9860A)
    val gold      = Color(0xFFF5C518)
    val goldLt    = Color(0xFFFFE566)
    val sky       = Color(0xFF4FC3F7)
    val blue      = Color(0xFF1565C0)

    Canvas(modifier = modifier.size(size)) {
        // The scale keeps the 500-unit drawing proportional. For example, a 200 px square canvas
        // gives s = 0.4. On a non-square canvas the drawing stays anchored at the top-left rather
        // than centered.
        val s = minOf(this.size.width, this.size.height) / 500f
        fun px(v: Float) = v * s
        val cx = px(250f)
        // The pivot (250, 270) is also the center of all three ovals, e.g. 40 + 420/2 = 250 and
        // 198 + 144/2 = 270. Each ellipse therefore spins in place.
        val cy = px(270f)

        // Dash and gap lengths pass through px, so the dash pattern keeps its proportions at any
        // loader size.
        val dash1 = PathEffect.dashPathEffect(floatArrayOf(px(100f), px(60f)), 0f)
        val dash2 = PathEffect.dashPathEffect(floatArrayOf(px(80f), px(70f)), 0f)
        val dash3 = PathEffect.dashPathEffect(floatArrayOf(px(60f), px(50f)), 0f)

        // ── Orbital 1: dashed amber, 5s CW ───────────────────────────────────
        rotate(degrees = angle1, pivot = Offset(cx, cy)) {
            // The oval is drawn inside the rotate block, so the whole ellipse turns about the
            // pivot by the current angle each frame.
            drawOval(
                color   = amber.copy(alpha = 0.8f),
                topLeft = Offset(px(40f), px(198f)),
                size    = Size(px(420f), px(144f)),
                style   = Stroke(width = px(2.5f), pathEffect = dash1)
            )
        }

        // ── Orbital 2: dashed blue, 7s CCW ───────────────────────────────────
        rotate(degrees = angle2, pivot = Offset(cx, cy)) {
            drawOval(
                color   = blue.copy(alpha = 0.75f),
                topLeft = Offset(px(50f), px(202f)),
                size    = Size(px(400f), px(136f)),
                style   = Stroke(width = px(2f), pathEffect = dash2)
            )
        }

        // ── Orbital 3: dashed amber, 10s CW ──────────────────────────────────
        rotate(degrees = angle3, pivot = Offset(cx, cy)) {
            drawOval(
                color   = amber.copy(alpha = 0.6f),
                topLeft = Offset(px(65f), px(232f)),
                size    = Size(px(370f), px(76f)),
                style   = Stroke(width = px(1.5f), pathEffect = dash3)
            )
        }

        // ── Antennae ──────────────────────────────────────────────────────────
        // Left antenna: gradient light gold → amber
        val leftAntenna = Path().apply {
            moveTo(px(55f), px(70f))
            lineTo(px(250f), px(420f))
        }
        // The gradient's start and end match the path's endpoints, so the colors blend along the
        // antenna's length. Both antennae end at (250, 420), where the spark is drawn.
        drawPath(
            path = leftAntenna,
            brush = Brush.linearGradient(colors = listOf(goldLt, gold, amber), start = Offset(px(55f), px(70f)), end = Offset(px(250f), px(420f))),
            style = Stroke(width = px(65f), cap = StrokeCap.Round)
        )

        // Right antenna: gradient sky → blue
        val rightAntenna = Path().apply {
            moveTo(px(445f), px(70f))
            lineTo(px(250f), px(420f))
        }
        drawPath(
            path = rightAntenna,
            brush = Brush.linearGradient(colors = listOf(sky, blue), start = Offset(px(445f), px(70f)), end = Offset(px(250f), px(420f))),
            style = Stroke(width = px(65f), cap = StrokeCap.Round)
        )

        // ── Spark (junction) ──────────────────────────────────────────────────
        val sparkSize = (12f + 4f * pulse) * s
        // Pulse 0.5 gives radius 14 units and alpha 0.425; pulse 1.0 gives 16 units and alpha
        // 0.85. Size and brightness swell together.
        drawCircle(color = Color.White.copy(alpha = 0.85f * pulse), radius = sparkSize, center = Offset(px(250f), px(420f)))

        // ── Left leg (V shape) ────────────────────────────────────────────────
        drawCircle(color = gold.copy(alpha = glow), radius = px(18f), center = Offset(px(218f), px(62f)))
        // The head circle spans y 44–80 and the bar starts at y 82, leaving a 2-unit gap. Both are
        // centered on x = 218.
        drawRoundRect(
            color = gold.copy(alpha = glow),
            topLeft = Offset(px(200f), px(82f)),
            size = Size(px(36f), px(85f)),
            cornerRadius = CornerRadius(px(10f))
        )

        // ── Right leg (V shape) ───────────────────────────────────────────────
        drawCircle(color = blue.copy(alpha = glow), radius = px(18f), center = Offset(px(282f), px(62f)))
        // This leg mirrors the left one about x = 250 (282 = 500 − 218, 264 = 500 − 236).
        drawRoundRect(
            color = blue.copy(alpha = glow),
            topLeft = Offset(px(264f), px(82f)),
            size = Size(px(36f), px(85f)),
            cornerRadius = CornerRadius(px(10f))
        )
    }
}

// ── Full-screen centered loader ───────────────────────────────────────────────

@Composable
fun SolnetixLoaderFull(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The caller's modifier reaches only the Box; the loader itself always gets a fixed 120 dp
        // size.
        SolnetixLoader(size = 120.dp)
    }
}
