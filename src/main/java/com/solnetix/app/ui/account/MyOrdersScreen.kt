/*
 * Lists the customer's orders from MyOrdersViewModel's orders, loading and error flows, and asks
 * it to load whenever the screen enters composition. The body shows one of four states: a full
 * loader, an error with a retry, an empty message, or the order cards. The cards are sorted newest
 * first by createdAt text, with orders lacking a createdAt last. Tapping a card that has an id
 * navigates to that order's detail route.
 */
package com.solnetix.app.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.solnetix.app.data.model.Order
import com.solnetix.app.ui.components.SolnetixLoaderFull
import com.solnetix.app.ui.navigation.Routes

@Composable
fun MyOrdersScreen(navController: NavController, viewModel: MyOrdersViewModel = viewModel()) {
    val orders by viewModel.orders.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()

    // Keyed on Unit, so it runs once per entry into composition and not on recomposition.
    LaunchedEffect(Unit) { viewModel.load() }

    Column(Modifier.fillMaxSize().background(Color(0xFFF6F6F6))) {
        // The back slot calls AddressBackButton's result directly here rather than remembering it
        // first.
        AccountTopBar("My Orders", { AddressBackButton(navController)() })
        Box(Modifier.fillMaxSize()) {
            // Branches are checked in order, and the first two apply only while no orders are
            // held. A reload, or an error while orders are already shown, keeps the list, and the
            // error text is then not shown.
            when {
                loading && orders.isEmpty() -> SolnetixLoaderFull()
                error != null && orders.isEmpty() -> Column(
                    Modifier.align(Alignment.Center).padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // error is a delegated property, so it cannot be smart-cast to non-null inside
                    // this branch.
                    Text(error ?: "", color = Color(0xFF888888), fontSize = 14.sp)
                    // Retry goes through the same load call as the initial effect.
                    TextButton(onClick = { viewModel.load() }) { Text("Try Again", color = Color(0xFFC9A84C)) }
                }
                orders.isEmpty() -> Text(
                    "No orders yet", Modifier.align(Alignment.Center), color = Color(0xFF888888), fontSize = 14.sp
                )
                else -> LazyColumn(
                    contentPadding = PaddingValues(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // ISO timestamps sort as text, so the newest order comes first.
                    items(orders.sortedByDescending { it.createdAt ?: "" }, key = { it.id ?: it.hashCode() }) { order ->
                        OrderCard(order) { order.id?.let { navController.navigate(Routes.orderDetail(it)) } }
                    }
                }
            }
        }
    }
}

@Composable
private fun OrderCard(order: Order, onClick: () -> Unit) {
    // A missing status becomes empty. statusMap supplies the label, and a status it does not map
    // is shown as it stands.
    val status = order.status ?: ""
    val color = statusTextColor(status)
    Surface(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        shadowElevation = 1.dp
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(order.orderNo ?: "—", color = Color(0xFF111111), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // The first ten characters are the date part of an ISO timestamp, and a
                    // missing createdAt prints an empty date.
                    Text("Placed: ${(order.createdAt ?: "").take(10)}", color = Color(0xFF888888), fontSize = 11.sp)
                }
                Box(
                    Modifier.clip(RoundedCornerShape(20.dp)).background(statusBgColor(status))
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                ) { Text(statusMap[status] ?: status, color = color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) }
            }
            Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                // Counts units, not lines: quantities are summed, with a missing quantity or item
                // list counting 0.
                Text("${order.items.orEmpty().sumOf { it.quantity ?: 0 }} item(s)", color = Color(0xFF555555), fontSize = 13.sp)
                // toInt truncates the total, so 1499.99 shows as ₹1499 and a missing total shows
                // as ₹0.
                Text("₹${(order.grandTotal ?: 0.0).toInt()}", color = Color(0xFF111111), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
