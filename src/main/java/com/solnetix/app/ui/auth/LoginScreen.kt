/*
 * Builds the login screen from the AuthViewModel's authState flow: an animated header band, an
 * animated logo, a card filled by LoginCardContent, a terms notice, and OtpScreen once authState
 * reaches OtpSent or NeedsProfileSetup. authState is collected once here and drives the whole
 * screen. One LaunchedEffect turns it into the local otpSent flag, another forwards LoggedIn to
 * onLoginSuccess, and an Error message is scanned for network wording before it goes to the card.
 * A single infinite transition runs three looping values that recolour the header, move the logo
 * border's highlight and slide a shimmer across the logo text.
 */
package com.solnetix.app.ui.auth

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solnetix.app.ui.account.privacyPolicyContent
import com.solnetix.app.ui.account.termsContent
import kotlin.math.cos
import kotlin.math.sin

/**
 * GoldStart, GoldMid and GoldEnd are the stops the header gradient lerps between. The internal
 * colours below are visible to the rest of the module; the private ones are not.
 */
private val GoldStart = Color(0xFFFFE566)
private val GoldMid   = Color(0xFFFFB830)
private val GoldEnd   = Color(0xFFFF8C00)
internal val GoldAccent = Color(0xFFC9A84C)
private val GoldText   = Color(0xFF9A7B2F)
internal val TextDarkClr = Color(0xFF1A1A1A)
internal val TextGray    = Color(0xFF878787)

@Composable
fun LoginScreen(
    model: AuthViewModel = viewModel(),
    onLoginSuccess: () -> Unit
) {
    // This is a hoisted MutableState rather than a delegated var, so LoginCardContent receives the
    // holder and can both read and write the typed number.
    val mobileInput = remember { mutableStateOf("") }
    val authState by model.authState.collectAsState()
    // This flag is kept apart from authState so that the OTP view stays up through states that are
    // neither OtpSent, LoggedIn nor Idle, for example an Error returned after a code was sent.
    var otpSent by remember { mutableStateOf(false) }

    // This effect reruns whenever authState changes to an unequal value. Only OtpSent sets the
    // flag, and only LoggedIn or Idle clear it. Every other state leaves the flag as it was.
    LaunchedEffect(authState) {
        if (authState is AuthState.OtpSent) otpSent = true
        if (authState is AuthState.LoggedIn) otpSent = false
        if (authState is AuthState.Idle) otpSent = false
    }

    // This is a separate effect keyed on the same state, so onLoginSuccess fires once per
    // transition into LoggedIn and not on every recomposition.
    LaunchedEffect(authState) {
        if (authState is AuthState.LoggedIn) onLoginSuccess()
    }

    // When authState is not an Error, the message is the empty string, so every check below is
    // false.
    val error = (authState as? AuthState.Error)?.message ?: ""
    // This is a case-insensitive substring match on the message text. For example,
    // "java.net.SocketTimeoutException: timeout" matches on "timeout". Any message that merely
    // contains "connect" or "network" is also treated as a network error.
    val isNetworkError = error.contains("Unable to resolve host", ignoreCase = true) ||
        error.contains("No address associated", ignoreCase = true) ||
        error.contains("timeout", ignoreCase = true) ||
        error.contains("network", ignoreCase = true) ||
        error.contains("connect", ignoreCase = true) ||
        error.contains("SocketException", ignoreCase = true) ||
        error.contains("UnknownHostException", ignoreCase = true)

    val infiniteTransition = rememberInfiniteTransition(label = "loginBg")
    // This value runs 0→1 over 5 s and then back. RepeatMode.Reverse makes the header colours
    // ping-pong instead of jumping back at the end of each cycle.
    val bgProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(5000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "bg"
    )
    // This is a full turn every 3 s. Restart is seamless here because 360° and 0° give the same
    // cos/sin.
    val borderAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "border"
    )
    // This value sweeps -1→1 every 2.5 s and then jumps back to -1, so the shimmer always travels
    // in one direction.
    val shimmerProgress by infiniteTransition.animateFloat(
        initialValue = -1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer"
    )
    // Each stop moves one step along the palette. At bgProgress 0 the gradient is Start/Mid/End,
    // and at 1 it is Mid/End/Start, so the whole gradient rotates by one colour.
    val animStart = lerp(GoldStart, GoldMid, bgProgress)
    val animMid   = lerp(GoldMid, GoldEnd, bgProgress)
    val animEnd   = lerp(GoldEnd, GoldStart, bgProgress)

    var showTermsDialog by remember { mutableStateOf(false) }

    // The header Box is drawn first, and the Column is drawn over it. The logo and card therefore
    // sit on top of the 260 dp gradient.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFFAF9F6))) {

        // ── Gradient top section ──
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(animStart, animMid, animEnd)
                    )
                )
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(56.dp))

            // ── Premium animated Vara logo ──
            Box(
                modifier = Modifier
                    .drawBehind {
                        val borderW = 2.dp.toPx()
                        val cornerR = 14.dp.toPx()
                        // The moving centre traces an ellipse that touches the middle of each
                        // edge. At 0° it sits at (width, height/2), the right-hand midpoint, and
                        // at 90° at (width/2, height), the bottom midpoint.
                        val t = Math.toRadians(borderAngle.toDouble())
                        val cx = size.width / 2 + (size.width / 2) * cos(t).toFloat()
                        val cy = size.height / 2 + (size.height / 2) * sin(t).toFloat()
                        // The stops start and end on Color.Transparent, so the border shows a
                        // bright arc facing the moving centre and fades out where the sweep wraps
                        // around.
                        val sweepBrush = Brush.sweepGradient(
                            0f to Color.Transparent,
                            0.2f to Color(0xFF3B82F6),
                            0.45f to Color(0xFF00C8FF),
                            0.65f to Color(0xFFFFD700),
                            0.85f to Color(0xFFFF8C00),
                            1f to Color.Transparent,
                            center = Offset(cx, cy)
                        )
                        // The stroke is centred on the box edge. The padding(2.dp) that follows
                        // keeps the tinted background from covering the inner half of the border.
                        // The 12 dp clip sits inside the 14 dp border radius for the same reason.
                        drawRoundRect(
                            brush = sweepBrush,
                            cornerRadius = CornerRadius(cornerR),
                            style = Stroke(width = borderW)
                        )
                    }
                    .padding(2.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x44FFD050))
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                Row(verticalAlignment = Alignment.Bottom) {
                    // The gradient is given in pixels and is not tied to the text width. At
                    // shimmerProgress -1 it spans x = -300..-100, and at 1 it spans 300..500. With
                    // the default clamp tiling, the text outside the band takes the end colour,
                    // which matches the start colour.
                    Text(
                        text = "VARA",
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 2.sp,
                        style = TextStyle(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFF1A1A1A),
                                    Color(0xFF8B6000),
                                    Color(0xFFFFD700),
                                    Color(0xFFFF8C00),
                                    Color(0xFFFFD700),
                                    Color(0xFF8B6000),
                                    Color(0xFF1A1A1A)
                                ),
                                start = Offset(shimmerProgress * 300f, 0f),
                                end = Offset(shimmerProgress * 300f + 200f, 0f)
                            )
                        )
                    )
                    // This text is smaller than "VARA" and uses a shorter 200/150 px band, so its
                    // shimmer moves more slowly. The -1 dp offset nudges it against the
                    // bottom-aligned Row.
                    Text(
                        text = "ii",
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.sp,
                        modifier = Modifier.offset(y = (-1).dp),
                        style = TextStyle(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFF3B82F6),
                                    Color(0xFF00C8FF),
                                    Color(0xFF60A5FA),
                                    Color(0xFF3B82F6)
                                ),
                                start = Offset(shimmerProgress * 200f, 0f),
                                end = Offset(shimmerProgress * 200f + 150f, 0f)
                            )
                        )
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(
                text = "Your Premium Shopping Destination",
                fontSize = 12.sp,
                color = TextDarkClr.copy(alpha = 0.7f)
            )

            // The card below receives rememberUpdatedState(authState), a State holder that always
            // reads the latest authState. It also receives the shared mobileInput holder and the
            // raw error text.
            Spacer(Modifier.height(36.dp))

            // ── Login Card ──
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) { LoginCardContent(isNetworkError, rememberUpdatedState(authState), model, mobileInput, error) }

            // ── Terms notice ──
            Spacer(Modifier.height(20.dp))
            // The two spans only change styling. The clickable modifier is on the whole Text, so
            // tapping any part of the notice opens the dialog.
            val termsText = buildAnnotatedString {
                withStyle(SpanStyle(color = Color(0xFF9E9E9E), fontSize = 11.sp)) { append("By continuing, you agree to our ") }
                withStyle(SpanStyle(color = GoldAccent, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)) { append("Terms & Privacy Policy") }
            }
            // indication = null removes the press ripple. The interaction source is remembered so
            // it survives recomposition.
            Text(
                text = termsText,
                modifier = Modifier.padding(horizontal = 32.dp).clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { showTermsDialog = true }
                ),
                textAlign = TextAlign.Center
            )
        }
    }

    // Dismissing from outside the dialog and tapping OK both just clear showTermsDialog. Nothing
    // else is affected.
    if (showTermsDialog) {
        AlertDialog(
            onDismissRequest = { showTermsDialog = false },
            title = { loginDialogTitle() },
            text = { loginDialogText() },
            confirmButton = { Button(
        onClick = { showTermsDialog = false },
        colors = ButtonDefaults.buttonColors(containerColor = GoldAccent),
        shape = RoundedCornerShape(8.dp)
    ) { loginDialogButtonText() } },
            containerColor = Color.White,
            shape = RoundedCornerShape(16.dp)
        )
    }

    // OtpScreen is emitted after the main Box. onBack calls resetToIdle; if that moves authState
    // to Idle, the first effect clears otpSent and this block stops showing.
    if (otpSent || authState is AuthState.NeedsProfileSetup) {
        OtpScreen(
            model = model,
            onSuccess = onLoginSuccess,
            onBack = { model.resetToIdle() }
        )
    }
}

/**
 * This fills the dialog's title slot.
 */
@Composable
internal fun loginDialogTitle() {
    Text("Terms & Privacy Policy", color = TextDarkClr, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

/** The About screen's terms and privacy policy, scrolled within the dialog. */
@Composable
internal fun loginDialogText() {
    // Both documents are joined into one string under plain headings. verticalScroll keeps long
    // content inside the dialog's text slot.
    Text(
        "Terms & Conditions\n\n$termsContent\n\nPrivacy Policy\n\n$privacyPolicyContent",
        modifier = Modifier.verticalScroll(rememberScrollState()),
        color = TextGray, fontSize = 13.sp, lineHeight = 19.sp,
    )
}

/**
 * This fills the label of the dialog's confirm button. It is white so that it shows on the
 * GoldAccent container.
 */
@Composable
internal fun loginDialogButtonText() {
    Text("OK", color = Color.White, fontWeight = FontWeight.SemiBold)
}
