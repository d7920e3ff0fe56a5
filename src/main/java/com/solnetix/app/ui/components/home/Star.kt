package com.solnetix.app.ui.components.home

import androidx.compose.ui.graphics.Color

/**
 * File-private; no code outside this file can create or read it.
 */
private data class Star(
    val x: Float,
    val y: Float,
    val size: Float,
    val color: Color,
    val speed: Float
)
