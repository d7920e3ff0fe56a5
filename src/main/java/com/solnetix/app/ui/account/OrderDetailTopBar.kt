/*
 * Renders the order page's top bar from a State<Order?>, so the bar recomposes when the order
 * arrives. While the order is null, only the back button and the title show. Once the order loads,
 * its number appears under the title, and a delivered order also gets the invoice button.
 * statusMap is internal to the module and is not read by the bar itself.
 */
package com.solnetix.app.ui.account

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.solnetix.app.data.model.Order

/** Display labels of the order statuses; unknown statuses show as they come. */
internal val statusMap = mapOf(
    "CREATED" to "Order Placed",
    "PAID" to "Paid",
    "PACKED" to "Packed",
    "SHIPPED" to "Shipped",
    "DELIVERED" to "Delivered",
    "CANCELLED" to "Cancelled",
)

/** The order page's top bar: back, title with the order number, and the invoice of a delivered order. */
@Composable
fun OrderDetailTopBar(navController: NavController, context: Context, orderState: State<Order?>) {
    // Reading value here subscribes this composable to the state, so the order number and the
    // invoice button appear as soon as the order is set.
    val order = orderState.value
    Row(
        Modifier.fillMaxWidth().statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back pops the navigation stack rather than going to a fixed route, so it returns to
        // whichever screen opened the order.
        IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.size(40.dp)) {
            Icon(Icons.Outlined.ArrowBack, "Back", tint = Color(0xFF111111), modifier = Modifier.size(22.dp))
        }
        Column(Modifier.weight(1f)) {
            Text("Order Details", color = Color(0xFF111111), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The second line shows only when both the order and its orderNo are non-null;
            // otherwise only the title remains.
            order?.orderNo?.let { Text(it, color = Color(0xFF888888), fontSize = 11.sp) }
        }
        // The invoice button needs the exact status string DELIVERED. Any other status, including
        // one not in statusMap, and an order that has not loaded yet all hide it. Inside this
        // branch, order is known to be non-null.
        if (order?.status == "DELIVERED") {
            IconButton(onClick = { downloadInvoice(context, order.id ?: "") }) {
                Icon(Icons.Outlined.FileDownload, "Download Invoice", tint = Color(0xFF16A34A))
            }
        }
    }
}
