package com.solnetix.app.ui.components.home

import androidx.compose.ui.graphics.Color

/**
 * File-private, so only code within this file can construct or read these.
 */
private data class ShootingStar(
    val startX: Float,
    val startY: Float,
    val length: Float,
    val color: Color,
    val angle: Float
)
