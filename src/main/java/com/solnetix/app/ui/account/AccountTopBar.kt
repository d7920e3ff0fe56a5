/*
 * Lays out a full-width header whose horizontal gradient also sits behind the status bar. Below
 * it, a 48 dp row holds the caller's back slot, a bold title and the caller's actions.
 */
package com.solnetix.app.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The account screens' gold header: back, title and the screen's actions. */
@Composable
internal fun AccountTopBar(title: String, back: @Composable () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    // background comes before statusBarsPadding, so the gradient also fills the status bar area
    // while the row starts beneath it.
    Box(
        Modifier.fillMaxWidth()
            .background(Brush.horizontalGradient(listOf(Color(0xFFFFFBF0), Color(0xFFF5C842))))
            .statusBarsPadding()
    ) {
        Row(
            Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            back()
            // weight(1f) gives the title all the width left over, which pushes the actions to the
            // end.
            Text(title, color = Color(0xFF1A1A1A), fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            actions()
        }
    }
}
