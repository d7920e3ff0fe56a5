package com.solnetix.app.ui.components

import androidx.compose.ui.graphics.Color

// Small data class to store particle information
private data class Particle(
    val startX: Float, // Horizontal starting position
    val color: Color,
    val width: Float,
    val height: Float,
    val delay: Float,      // Start delay
    val rotSpeed: Float,    // Rotation speed
    val isCircle: Boolean   // Whether the particle is drawn as a circle
)
