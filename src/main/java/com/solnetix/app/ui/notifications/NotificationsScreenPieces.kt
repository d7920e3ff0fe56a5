/*
 * Holds the notifications screen's fixed icon and spacer content as lambdas stored in object
 * properties, so each read of a property returns the same lambda instance. The back icon is larger
 * and tinted TextDark. The two action icons share one size and the GoldDark tint.
 */
package com.solnetix.app.ui.notifications

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnetix.app.ui.screen.GoldDark
import com.solnetix.app.ui.screen.TextDark

// Shared composable lambdas used by the notifications screen.
object NotificationsScreenPieces {

    /**
     * Back arrow drawn at 20dp. Its "Back" content description is the label accessibility services
     * read aloud.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back",
            modifier = Modifier.size(20.dp),
            tint = TextDark
        )
    }

    /**
     * Done-all glyph at 18dp in GoldDark, the same size and tint as clearIcon, so the two actions
     * match.
     */
    internal val markReadIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.DoneAll,
            contentDescription = "Mark read",
            modifier = Modifier.size(18.dp),
            tint = GoldDark
        )
    }

    /**
     * Delete glyph with the same 18dp size and GoldDark tint as markReadIcon.
     */
    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Delete,
            contentDescription = "Clear",
            modifier = Modifier.size(18.dp),
            tint = GoldDark
        )
    }

    /**
     * Its receiver is LazyItemScope, so it fits only an item slot of a lazy list, where it adds
     * 70dp of blank height.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(70.dp))
    }
}
