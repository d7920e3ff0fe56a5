/*
 * Holds one app-wide visibility flag that starts true, is cleared on scroll down and is set on
 * scroll up.
 */
package com.solnetix.app.ui.navigation

import androidx.compose.runtime.mutableStateOf

object NavBarScrollState {
    val isVisible = mutableStateOf(true)
    fun onScrollDown() { isVisible.value = false }
    fun onScrollUp()   { isVisible.value = true  }
}
