/*
 * Defines the app's color constants and SolnetixTheme, which puts some of them into a Material 3
 * light color scheme. Screens can read the constants directly or through MaterialTheme.
 */
package com.solnetix.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared palette of the screens: warm white backgrounds, amber gold accent, near-black text.
val solnetixGold     = Color(0xFFD97706)
val solnetixBlack    = Color(0xFF111111)
val solnetixRed      = Color(0xFFEF4444)
val bgGradientTop    = Color(0xFFFFF9F0)
val bgGradientBottom = Color(0xFFF5F5F5)
val bgCard           = Color(0xFFFFFFFF)
val bgSecondary      = Color(0xFFF3F4F6)
val borderColor      = Color(0xFFE5E7EB)
val dividerColor     = Color(0xFFEEEEEE)
val iconDefault      = Color(0xFF6B7280)
val textPrimary      = Color(0xFF1A1A1A)
val textSecondary    = Color(0xFF6B7280)
val textHint         = Color(0xFF9CA3AF)
val textPrice        = Color(0xFF1A1A1A)
val textMrp          = Color(0xFFAAAAAA)

// The JVM getters of these would clash with the lowercase ones' (getSolnetixGold...).
@get:JvmName("getSolnetixGoldColor") val SolnetixGold = solnetixGold
@get:JvmName("getBgGradientTopColor") val BgGradientTop = bgGradientTop
@get:JvmName("getBgGradientBottomColor") val BgGradientBottom = bgGradientBottom

@Composable
fun SolnetixTheme(content: @Composable () -> Unit) {
    // Only the slots named here are set; every other slot keeps lightColorScheme's default.
    // Background and surface share the white bgCard.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = solnetixGold,
            onPrimary = Color.White,
            secondary = solnetixBlack,
            error = solnetixRed,
            background = bgCard,
            surface = bgCard,
            onBackground = textPrimary,
            onSurface = textPrimary
        ),
        content = content
    )
}
