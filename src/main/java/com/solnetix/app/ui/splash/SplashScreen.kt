/*
 * Shows a white full-screen splash with a centered loader that fades in, holds for a minimum time,
 * then fades out and calls onFinished once auth is also ready. The first effect sets minTimeDone;
 * the second, keyed on it and isAuthReady, runs the exit only once.
 */
package com.solnetix.app.ui.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnetix.app.ui.components.SolnetixLoader
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(isAuthReady: Boolean = false, onFinished: () -> Unit) {
    val alpha = remember { Animatable(0f) }
    var minTimeDone by remember { mutableStateOf(false) }
    var exitStarted by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Subtle fade in
        alpha.animateTo(1f, tween(350, easing = FastOutSlowInEasing))
        // Counted after the 350 ms fade-in, so the splash lasts at least 1150 ms before exit.
        delay(800)
        minTimeDone = true
    }

    // Relaunches when either key changes, so exit begins when the later of both conditions becomes
    // true.
    LaunchedEffect(minTimeDone, isAuthReady) {
        if (minTimeDone && isAuthReady && !exitStarted) {
            exitStarted = true
            alpha.animateTo(0f, tween(300))
            onFinished()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .alpha(alpha.value),
        contentAlignment = Alignment.Center,
    ) {
        SolnetixLoader(size = 160.dp)
    }
}
