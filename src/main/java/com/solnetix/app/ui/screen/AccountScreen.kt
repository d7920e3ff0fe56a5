/*
 * Builds the account tab from the auth view model's state: a gradient header, a card of navigation
 * links and, when signed in, a logout card. The nullable user is taken from authState on each
 * recomposition. That one value decides whether the header shows the user's name and mobile or a
 * sign-in prompt, which links appear and whether logout is offered. Links and the login button
 * navigate by route through the NavController. Logout goes to the view model, and the screen
 * redraws only when authState emits again.
 */
package com.solnetix.app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.HeadsetMic
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Logout
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.solnetix.app.ui.auth.AuthState
import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.navigation.Routes

/**
 * The account hub. Only LoggedIn counts as signed in; every other state (Idle, AccountDeleted,
 * Loading, Error) shows the sign-in card.
 */
@Composable
fun AccountScreen(navController: NavController, authViewModel: AuthViewModel) {
    // collectAsState recomposes the screen on each new auth state, so signing in or out switches
    // the layout with no other trigger.
    val authState by authViewModel.authState.collectAsState()
    // The safe cast yields null for any state that is not LoggedIn.
    val user = (authState as? AuthState.LoggedIn)?.user

    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F7F5))
            .verticalScroll(rememberScrollState())
    ) {
        // The background is applied before statusBarsPadding, so the gradient also fills the area
        // behind the status bar while the text starts below it.
        Column(
            Modifier
                .fillMaxWidth()
                .background(Brush.horizontalGradient(listOf(Color(0xFFFFFBF0), Color(0xFFF5C842))))
                .statusBarsPadding()
                .padding(20.dp)
        ) {
            Text("My Account", color = TextDark, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            if (user != null) {
                // A blank name falls back to "Customer". The mobile is shown as stored, after a
                // fixed +91 prefix.
                Text(user.name.ifBlank { "Customer" }, color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text("+91 ${user.mobile}", color = TextMid, fontSize = 13.sp)
            } else {
                Text("Welcome!", color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text("Sign in to see your orders, addresses and more", color = TextMid, fontSize = 12.sp)
                Spacer(Modifier.height(12.dp))
                // The button only navigates to the login route and changes no auth state itself.
                Button(
                    onClick = { navController.navigate(Routes.LOGIN) },
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = TextDark)
                ) { Text("Login / Sign Up", color = Color.White, fontWeight = FontWeight.SemiBold) }
            }
        }

        Spacer(Modifier.height(16.dp))
        // Signed in, the list has seven entries; signed out, only Help & Support and About remain.
        // Each Triple holds icon, title and route, in the order the loop below destructures them.
        val links = buildList {
            if (user != null) {
                add(Triple(Icons.Outlined.ShoppingBag, "My Orders", Routes.MY_ORDERS))
                add(Triple(Icons.Outlined.Person, "Profile", Routes.PROFILE))
                add(Triple(Icons.Outlined.LocationOn, "Saved Addresses", Routes.ADDRESSES))
                add(Triple(Icons.Outlined.FavoriteBorder, "Wishlist", Routes.WISHLIST))
                add(Triple(Icons.Outlined.Notifications, "Notifications", Routes.NOTIFICATIONS))
            }
            add(Triple(Icons.Outlined.HeadsetMic, "Help & Support", Routes.SUPPORT))
            add(Triple(Icons.Outlined.Info, "About", Routes.ABOUT))
        }
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            shape = RoundedCornerShape(12.dp),
            color = CardBgClr,
            shadowElevation = 1.dp
        ) {
            Column {
                // A divider goes before every row except the first. Its 66 dp start inset equals
                // the row's 16 dp padding plus the 38 dp icon tile plus the 12 dp gap, so it lines
                // up with the titles.
                links.forEachIndexed { i, (icon, title, route) ->
                    if (i > 0) HorizontalDivider(thickness = 0.5.dp, color = DivClr, modifier = Modifier.padding(start = 66.dp))
                    // Every link row uses the Gold tint; only the logout row uses RedText.
                    AccountRow(icon, title, Gold) { navController.navigate(route) }
                }
            }
        }

        // Logout sits in its own card, apart from the links, and only for a signed-in user.
        if (user != null) {
            Spacer(Modifier.height(16.dp))
            Surface(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                shape = RoundedCornerShape(12.dp),
                color = CardBgClr,
                shadowElevation = 1.dp
            ) { AccountRow(Icons.Outlined.Logout, "Logout", RedText) { authViewModel.logout() } }
        }
        Spacer(Modifier.height(80.dp))
    }
}

@Composable
private fun AccountRow(icon: ImageVector, title: String, tint: Color, onClick: () -> Unit) {
    // clickable comes before padding, so the whole row, padding included, reacts to taps.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile's background is the row's tint at 10% alpha behind the full-color icon. Both
        // icons pass a null content description, so the title is the row's only text.
        Box(
            Modifier.size(38.dp).clip(RoundedCornerShape(8.dp)).background(tint.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) { Icon(icon, null, Modifier.size(18.dp), tint = tint) }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the title all remaining width, which pushes the chevron to the far end.
        Text(title, color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        Icon(Icons.Outlined.ChevronRight, null, Modifier.size(16.dp), tint = Color(0xFFBDBDBD))
    }
}
