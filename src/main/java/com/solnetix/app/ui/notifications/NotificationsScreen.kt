/*
 * Shows the notification list held by NotificationsViewModel: the screen collects its
 * notifications state and draws a top bar whose back button pops the navigation stack, then either
 * a centred empty message or a lazy list of cards. Mark-all-read and clear go straight to the view
 * model, and the list redraws from whatever state it then emits. NotificationCard renders one
 * item, taking its tint, title weight and dot from isRead and its date line from timestamp.
 */
package com.solnetix.app.ui.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.solnetix.app.data.local.NotificationItem
import com.solnetix.app.ui.account.AccountTopBar
import com.solnetix.app.ui.screen.GoldDark
import com.solnetix.app.ui.screen.TextDark
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun NotificationsScreen(navController: NavController, viewModel: NotificationsViewModel) {
    // collectAsState recomposes the screen on every new list, so the toolbar actions, the empty
    // state and the cards all follow the view model without keeping a local copy.
    val notifications by viewModel.notifications.collectAsState()
    val pieces = NotificationsScreenPieces

    Column(Modifier.fillMaxSize().background(Color(0xFFF8F7F5))) {
        AccountTopBar("Notifications", {
            IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.size(40.dp), content = pieces.backIcon)
        }) {
            // Both actions appear only while the list has items; the same emptiness check below
            // chooses between the message and the list.
            if (notifications.isNotEmpty()) {
                IconButton(onClick = { viewModel.markAllRead() }, content = pieces.markReadIcon)
                IconButton(onClick = { viewModel.clear() }, content = pieces.clearIcon)
            }
        }
        if (notifications.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No notifications yet", color = Color(0xFF616161), fontSize = 13.sp)
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Keys by id so Compose keeps each card's state with its notification when items
                // are added, removed or reordered; LazyColumn requires these keys to be unique and
                // fails on a duplicate id.
                items(notifications, key = { it.id }) { NotificationCard(it) }
                item(content = pieces.bottomSpacer)
            }
        }
    }
}

/** Unread items stand out with a gold tint, a dot and a bold title. */
@Composable
private fun NotificationCard(item: NotificationItem) {
    Surface(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = if (item.isRead) Color.White else Color(0xFFFFF8E7),
        shadowElevation = 1.dp
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Text(
                    item.title, color = TextDark, fontSize = 13.sp,
                    fontWeight = if (item.isRead) FontWeight.Medium else FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                Text(item.body, color = Color(0xFF616161), fontSize = 12.sp, lineHeight = 18.sp)
                Spacer(Modifier.height(6.dp))
                // Reads timestamp as milliseconds since the epoch and prints day, short month
                // name, year and a 12-hour time with an AM/PM marker, in the default locale and
                // time zone; a new formatter per card means no SimpleDateFormat instance is
                // shared.
                Text(
                    SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(item.timestamp)),
                    color = Color(0xFF9E9E9E), fontSize = 10.sp
                )
            }
            if (!item.isRead) {
                Spacer(Modifier.width(8.dp))
                // The row aligns its children to the top, so the 4dp top padding lowers the 8dp
                // dot below the row's top edge; the dot and its 8dp gap are drawn only for unread
                // items.
                Box(Modifier.padding(top = 4.dp).size(8.dp).clip(CircleShape).background(GoldDark))
            }
        }
    }
}
