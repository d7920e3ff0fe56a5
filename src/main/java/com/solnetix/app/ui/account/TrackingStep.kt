package com.solnetix.app.ui.account

/**
 * Private to this file; it holds three strings for each step.
 */
private data class TrackingStep(val status: String, val label: String, val subtext: String)
