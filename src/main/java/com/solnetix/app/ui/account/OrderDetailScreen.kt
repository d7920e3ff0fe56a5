/*
 * Shows one customer order. OrderDetailScreen asks OrderDetailViewModel to load the order for the
 * given id, then shows a loader, an error panel, a not-found message or OrderDetailContent, chosen
 * from the view model's three observed states. OrderDetailContent lays out cards for status and
 * payment, items and totals, and the delivery address, and draws StatusTracker from the fixed
 * TRACKING_STEPS list unless the order is cancelled. For delivered orders a button calls
 * downloadInvoice, which copies the customerToken cookie from the app's cookie jar onto a
 * DownloadManager request so the system downloader can fetch the PDF.
 */
package com.solnetix.app.ui.account

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.solnetix.app.App
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.Order
import com.solnetix.app.ui.components.SolnetixLoaderFull
import okhttp3.HttpUrl.Companion.toHttpUrl

// ── Tracking steps ────────────────────────────────────────────────────────────
data class TrackingStep(
    val status: String,
    val label: String,
    val subtext: String,
)

private val STATUS_STEPS = listOf("CREATED", "PAID", "PACKED", "SHIPPED", "DELIVERED")

/**
 * StatusTracker uses each step's position in this list as its progress rank, so the entries must
 * stay in lifecycle order. Each status string must match order.status exactly, case included, or
 * that step is never marked current.
 */
private val TRACKING_STEPS = listOf(
    TrackingStep("CREATED", "Order Placed", "Your order has been placed"),
    TrackingStep("PAID", "Payment Done", "Payment received successfully"),
    TrackingStep("PACKED", "Order Packed", "Your order is being prepared"),
    TrackingStep("SHIPPED", "Out for Delivery", "Order is on its way"),
    TrackingStep("DELIVERED", "Delivered", "Package delivered successfully"),
)

private val Gold = Color(0xFFC9A84C)
/**
 * Foreground and background pairs shared by the status badge, payment chips, tracker and price
 * rows; a Text colour is meant to sit on the Bg colour of the same name.
 */
private val GreenText2 = Color(0xFF16A34A)
private val GreenBg2 = Color(0xFFE8F5E9)
private val OrangeText2 = Color(0xFFF97316)
private val OrangeBg2 = Color(0xFFFFF8F4)
private val BlueText2 = Color(0xFF2563EB)
private val BlueBg2 = Color(0xFFEFF6FF)
private val RedText2 = Color(0xFFDC2626)
private val DividerClr2 = Color(0xFFEEEEEE)

/** The status badge's colours, also in the orders list. */
internal fun statusBgColor(status: String) = when (status) {
    "DELIVERED" -> GreenBg2
    "SHIPPED" -> BlueBg2
    "CANCELLED" -> Color(0xFFFFEBEE)
    else -> OrangeBg2
}

/**
 * Branches exactly like statusBgColor so badge text and background always come from the same case;
 * any status not listed, including an empty one, gets the orange pair.
 */
internal fun statusTextColor(status: String) = when (status) {
    "DELIVERED" -> GreenText2
    "SHIPPED" -> BlueText2
    "CANCELLED" -> RedText2
    else -> OrangeText2
}

// ─────────────────────────────────────────────────────────────────────────────
// DOWNLOAD INVOICE
//
// DownloadManager + cookie header token
// ─────────────────────────────────────────────────────────────────────────────

// ── Download Invoice ───────────────────────────────────────────────────────────
fun downloadInvoice(context: Context, orderId: String) {
    // Every failure below, such as BASE_URL not parsing as an HTTP URL in toHttpUrl or the
    // download request being rejected, ends in the catch block's toast instead of crashing the
    // click handler.
    try {
        // cookieJar se customerToken nikalo
        val cookies = App.cookieJar.loadForRequest(
            ApiClient.BASE_URL.toHttpUrl()
        )
        // Takes the value of the first cookie named customerToken that the jar would send to
        // BASE_URL; if there is none, token falls back to "" and the check below stops the
        // download.
        val token = cookies.firstOrNull { it.name == "customerToken" }?.value ?: ""

        // Without a token the invoice request would go out with no session, so the user is told to
        // log in and nothing is queued.
        if (token.isEmpty()) {
            Toast.makeText(
                context,
                "Please login to download invoice",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // BASE_URL is joined to the path with no separator added, so it must end with a slash to
        // form a valid path.
        val url =
            "${ApiClient.BASE_URL}orders/$orderId/invoice"

        // DownloadManager is a system service and does not use the app's OkHttp client or its
        // cookie jar, so every header the server needs is set on this request by hand.
        val request = DownloadManager.Request(
            Uri.parse(url)
        ).apply {
            setTitle("Invoice - $orderId")
            setDescription("Downloading invoice...")
            // The notification stays visible while downloading and after it finishes, so the user
            // can open the file from there.
            setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            // The file goes to the shared Downloads folder and is named after the order id, so a
            // download for another order never reuses this file name.
            setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "invoice-$orderId.pdf"
            )
            setMimeType("application/pdf")
            addRequestHeader("Accept", "application/pdf")
            // Sends the session token the same way a browser would, as a Cookie header, because
            // the downloader has no other access to the login state.
            addRequestHeader("Cookie", "customerToken=$token")
        }

        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE)
                as DownloadManager
        // Enqueue returns right away; the transfer runs in the system service, so the toast below
        // confirms only that it was queued, not that it finished.
        dm.enqueue(request)

        Toast.makeText(
            context, "⬇ Downloading invoice...",
            Toast.LENGTH_SHORT
        ).show()

    } catch (e: Exception) {
        // Shows the exception message directly, so the toast text can vary with the failure.
        Toast.makeText(
            context,
            "Download failed: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// MAIN SCREEN
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun OrderDetailScreen(
    orderId: String,
    navController: NavController,
    model: OrderDetailViewModel = viewModel()
) {
    // Each state is read through collectAsState, so any change in the view model recomposes this
    // screen.
    val orderState = model.order.collectAsState()
    val loadingState = model.loading.collectAsState()
    val errorState = model.error.collectAsState()

    val context = LocalContext.current

    // Keyed on orderId, so loadOrder runs once when the screen first appears and again only if the
    // id changes, not on every recomposition.
    LaunchedEffect(orderId) {
        model.loadOrder(orderId)
    }

    Scaffold(
        topBar = {
            Surface(
                color = Color.White,
                shadowElevation = 2.dp
            ) {
                // Gets the State holder itself rather than its current value.
                OrderDetailTopBar(
                    navController = navController,
                    context = context,
                    orderState = orderState
                )
            }
        },
        containerColor = Color(0xFFF6F6F6)
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Branch order matters: loading wins over an error, and an error wins over a missing
            // order, so the not-found text appears only once loading has ended with no error and
            // no order.
            when {
                loadingState.value -> SolnetixLoaderFull()
                errorState.value != null -> Column(
                    modifier = Modifier.align(Alignment.Center).padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("😕", fontSize = 40.sp)
                    Spacer(Modifier.height(8.dp))
                    // This branch is reached only after errorState.value was found non-null on the
                    // line above.
                    Text(errorState.value!!, color = Color(0xFF888888), fontSize = 14.sp)
                    Spacer(Modifier.height(16.dp))
                    Button(
                        onClick = { navController.popBackStack() },
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF111111)
                        )
                    ) { Text(" Back", color = Color.White, fontWeight = FontWeight.SemiBold) }
                }
                // Covers a finished load that produced neither an order nor an error.
                orderState.value == null -> Text(
                    "Order not found",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFF888888)
                )
                else -> OrderDetailContent(orderState.value!!, context)
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// CONTENT
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun OrderDetailContent(order: Order, context: Context) {
    // A null status becomes "", which gets the orange badge, shows the tracker with the first step
    // current, and hides the invoice button.
    val status = order.status ?: ""

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {

        // ── Main Info Card ────────────────────────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = Color.White,
            shadowElevation = 1.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {

                // Order no + status badge
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            order.orderNo ?: "—",
                            color = Color(0xFF111111),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Takes at most the first ten characters of createdAt; a shorter value is
                        // shown whole and a null one leaves the label empty.
                        Text(
                            "Placed: ${(order.createdAt ?: "").take(10)}",
                            color = Color(0xFF888888),
                            fontSize = 11.sp,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }
                    val bgColor = statusBgColor(status)
                    val textColor = statusTextColor(status)
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .background(bgColor)
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                    ) {
                        // Uses the statusMap label when there is one, otherwise the raw status
                        // string.
                        Text(statusMap[status] ?: status, color = textColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    }
                }

                Spacer(Modifier.height(16.dp))

                // ── Status Tracker ────────────────────────────────────────────
                if (status != "CANCELLED") {
                    // Skipped for CANCELLED because that status is not one of the tracker steps
                    // and would otherwise show as the first step.
                    SectionTitle("Order Progress")
                    Spacer(Modifier.height(8.dp))
                    StatusTracker(status)
                    Spacer(Modifier.height(4.dp))
                }

                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 0.5.dp,
                    color = DividerClr2
                )

                // Payment
                SectionTitle("Payment")
                Spacer(Modifier.height(8.dp))
                // Any paymentStatus other than exactly "PAID", null included, shows the orange
                // Pending chip.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Payment mode chip
                    DetailChip(
                        text = order.paymentMode ?: "—",
                        bg = BlueBg2,
                        fg = BlueText2
                    )
                    // Payment status chip
                    DetailChip(
                        text = if (order.paymentStatus == "PAID") "✔ Paid" else "Pending",
                        bg = if (order.paymentStatus == "PAID") GreenBg2 else OrangeBg2,
                        fg = if (order.paymentStatus == "PAID") GreenText2 else OrangeText2
                    )
                }
            }
        }

        // ── Items Card ────────────────────────────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = Color.White,
            shadowElevation = 1.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                SectionTitle("Items")
                Spacer(Modifier.height(10.dp))

                // A null item list renders no rows but still shows the totals below.
                order.items.orEmpty().forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            "${item.name ?: ""} × ${item.quantity ?: 0}",
                            modifier = Modifier.weight(1f),
                            color = Color(0xFF333333),
                            fontSize = 13.sp
                        )
                        // Line total is price times quantity, cut to a whole rupee by toInt, not
                        // rounded: 199.5 × 3 = 598.5 shows as ₹598. Missing price or quantity
                        // counts as zero.
                        Text(
                            "₹${((item.price ?: 0.0) * (item.quantity ?: 0)).toInt()}",
                            color = Color(0xFF111111),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 0.5.dp,
                    color = DividerClr2
                )

                // When totalAmount is missing, the subtotal is derived as grandTotal minus
                // shipping: grandTotal 1200 and shippingCharge 50 give 1150.
                val totalAmount = order.totalAmount
                    ?: ((order.grandTotal ?: 0.0) - (order.shippingCharge ?: 0.0))

                // Negative derived values, for example when shipping exceeds a missing grand
                // total, are shown as ₹0; decimals are cut off, so 1149.99 shows as ₹1149.
                PriceRow("Subtotal", "₹${totalAmount.coerceAtLeast(0.0).toInt()}")
                // Both a null and a zero shippingCharge show FREE in green; any other amount is
                // cut to a whole rupee.
                PriceRow(
                    "Shipping",
                    if ((order.shippingCharge ?: 0.0) == 0.0) "FREE"
                    else "₹${(order.shippingCharge ?: 0.0).toInt()}",
                    valueColor = if ((order.shippingCharge ?: 0.0) == 0.0) GreenText2
                    else Color(0xFF111111)
                )

                Spacer(Modifier.height(6.dp))

                // Grand Total
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text("Grand Total", color = Color(0xFF111111), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    // Grand total is shown as sent, not recomputed from the rows above, so it can
                    // differ from subtotal plus shipping.
                    Text("₹${(order.grandTotal ?: 0.0).toInt()}", color = Color(0xFF111111), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        // ── Delivery Address Card ─────────────────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = Color.White,
            shadowElevation = 1.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                SectionTitle("Delivery Address")
                Spacer(Modifier.height(8.dp))
                // With no delivery address the card shows only its title.
                order.deliveryAddress?.let { addr ->
                    Text(addr.name ?: "", color = Color(0xFF111111), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Text(
                        "📞 ${addr.phone ?: ""}",
                        color = Color(0xFF888888),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 3.dp)
                    )
                    // Nulls are dropped first and blank strings next, so line1 and city set with
                    // line2 blank joins as "line1, city" with no empty gap.
                    Text(
                        listOfNotNull(addr.line1, addr.line2, addr.city, addr.state)
                            .filter { it.isNotBlank() }
                            .joinToString(", "),
                        color = Color(0xFF555555),
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                        modifier = Modifier.padding(top = 6.dp)
                    )
                    // A missing pincode still shows the label with nothing after it.
                    Text(
                        "PIN: ${addr.pincode ?: ""}",
                        color = Color(0xFF888888),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 3.dp)
                    )
                }
            }
        }

        // ── Invoice Download Button ───────────────────────────────────────────
        if (status == "DELIVERED") {
            // Shown only for DELIVERED orders; a null order id is passed on as "", which still
            // builds a request URL.
            Button(
                onClick = { downloadInvoice(context, order.id ?: "") },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = GreenText2,
                ),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 0.dp
                )
            ) {
                Text(
                    "📄 Download Invoice",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
            }
        }

        Spacer(Modifier.height(16.dp))
    }
} // ← OrderDetailContent close

@Composable
fun StatusTracker(currentStatus: String) {
    // The current step is the status's position in TRACKING_STEPS; an unknown or empty status
    // gives -1, which is raised to 0 so the first step shows as current. For PACKED (index 2),
    // CREATED and PAID are done, PACKED is current, and SHIPPED and DELIVERED are upcoming.
    val currentIndex = TRACKING_STEPS.indexOfFirst { it.status == currentStatus }
        .coerceAtLeast(0)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Exactly one of done, current and upcoming is true for each step, so every step takes
        // exactly one style.
        TRACKING_STEPS.forEachIndexed { index, step ->
            val done    = index < currentIndex
            val current = index == currentIndex
            val upcoming = index > currentIndex

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // ── Left: icon dot + line ──────────────────────────
                Column(
                    modifier = Modifier.width(36.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Icon circle
                    val icon = when (step.status) {
                        "CREATED"   -> Icons.Default.ShoppingBag
                        "PAID"      -> Icons.Default.Payment
                        "PACKED"    -> Icons.Default.Inventory
                        "SHIPPED"   -> Icons.Default.LocalShipping
                        "DELIVERED" -> Icons.Default.CheckCircle
                        else        -> Icons.Default.RadioButtonUnchecked
                    }
                    // Done steps get a green circle, the current one orange, and upcoming ones
                    // light grey; the icon inside is white unless the step is upcoming.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(
                                when {
                                    done    -> GreenText2
                                    current -> OrangeText2
                                    else    -> Color(0xFFE5E7EB)
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = icon,
                            contentDescription = step.label,
                            modifier = Modifier.size(16.dp),
                            tint = if (upcoming)
                                Color(0xFFAAAAAA)
                            else
                                Color.White
                        )
                    }
                    // Connector line
                    if (index < TRACKING_STEPS.size - 1) {
                        // The connector under a step is drawn for every step but the last and is
                        // green only when that step is done, so for PACKED the lines below CREATED
                        // and PAID are green and the line below PACKED stays grey.
                        Box(
                            modifier = Modifier
                                .width(2.dp)
                                .height(36.dp)
                                .background(
                                    if (done) GreenText2
                                    else Color(0xFFE5E7EB)
                                )
                        )
                    }
                }

                // The icon column has a fixed width so every label starts at the same offset
                // whatever the icon.
                Spacer(Modifier.width(12.dp))

                // ── Right: label + subtext ─────────────────────────
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(bottom = if (index < TRACKING_STEPS.size - 1) 8.dp else 0.dp)
                ) {
                    Text(
                        step.label,
                        color = when {
                            // current is tested before done; since the two never hold together,
                            // this order changes nothing today, but it keeps the current step
                            // orange if the rules change.
                            current -> OrangeText2
                            done    -> GreenText2
                            else    -> Color(0xFFAAAAAA)
                        },
                        fontSize = 13.sp,
                        fontWeight = if (current) FontWeight.Bold else FontWeight.Medium
                    )
                    // Upcoming steps show only their label; the subtext appears once a step is
                    // current or done.
                    if (!upcoming) {
                        Text(
                            step.subtext,
                            color = Color(0xFF999999),
                            fontSize = 11.sp,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// HELPER COMPOSABLES
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun SectionTitle(title: String) {
    // Shared heading style for each card section, used so section titles look the same across all
    // cards.
    Text(
        title,
        color = Color(0xFF888888),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp
    )
}

@Composable
private fun DetailChip(text: String, bg: Color, fg: Color) {
    // Pill used for the payment mode and payment status; callers pass the colour pair, usually a
    // matching Text and Bg constant.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(bg)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Text(text, color = fg, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun PriceRow(
    label: String,
    value: String,
    valueColor: Color = Color(0xFF111111)
) {
    // Label on the left and value pushed to the right by SpaceBetween; valueColor defaults to the
    // dark text colour unless a caller, like the FREE shipping row, overrides it.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, color = Color(0xFF888888), fontSize = 13.sp)
        Text(value, color = valueColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun InfoRow(label: String, value: String) {
    // Puts the label and a colon before the value on one row, with the value in a lighter grey.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text("$label: ", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Text(value, fontSize = 14.sp, color = Color.DarkGray)
    }
}
