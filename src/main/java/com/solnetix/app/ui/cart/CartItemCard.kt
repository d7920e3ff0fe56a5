/*
 * Draws the cart's building blocks: a card for each cart line, with a quantity stepper and a
 * remove button, and a card with the totals. The cards make no cart changes themselves; each tap
 * calls back to the caller. While loading is true for a line, its stepper and remove button are
 * disabled and a spinner replaces the quantity. Prices show in rupees as whole numbers through
 * toInt, which drops the fraction, so 499.99 reads ₹499.
 */
package com.solnetix.app.ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.solnetix.app.data.model.CartItem
import com.solnetix.app.data.model.CartSummary
import com.solnetix.app.ui.payment.PayPriceRow
import com.solnetix.app.ui.payment.SuccessGreen
import com.solnetix.app.ui.screen.Gold

/** One cart line: image, name, variant, price, quantity stepper and remove. */
@Composable
internal fun CartItemCard(
    item: CartItem,
    loading: Boolean,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onRemove: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .border(0.5.dp, Color(0xFFEEEEEE), RoundedCornerShape(14.dp))
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fit keeps the whole product image inside the 84dp square on a light fill. The content
        // description is null when the line has no product.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = item.product?.name,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(84.dp).clip(RoundedCornerShape(10.dp)).background(Color(0xFFF9F6F6))
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // A line without a product shows an empty name.
            Text(
                item.product?.name ?: "", color = Color(0xFF111111), fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis
            )
            // The variant line appears only when variantLabel is non-null.
            item.variantLabel?.let { Text(it, color = Color(0xFF888888), fontSize = 12.sp, maxLines = 1) }
            Spacer(Modifier.height(6.dp))
            Text("₹${item.price.toInt()}", color = Color(0xFF111111), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Decrement is disabled at quantity 1, so the stepper never goes below one; taking
                // a line out is left to the delete button. Both stepper buttons are off while
                // loading, so taps cannot pile up during a change.
                QtyButton("−", !loading && item.quantity > 1, onDecrement)
                Box(Modifier.width(36.dp), contentAlignment = Alignment.Center) {
                    // The spinner takes the quantity's fixed 36dp slot, so the row keeps its width
                    // while loading.
                    if (loading) CircularProgressIndicator(Modifier.size(16.dp), color = Gold, strokeWidth = 2.dp)
                    else Text("${item.quantity}", color = Color(0xFF111111), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
                QtyButton("+", !loading, onIncrement)
            }
        }
        // Remove is disabled by the same loading flag as the stepper.
        IconButton(onClick = onRemove, enabled = !loading) {
            Icon(Icons.Outlined.Delete, contentDescription = "Remove", tint = Color(0xFF888888), modifier = Modifier.size(20.dp))
        }
    }
}

/**
 * Square stepper button. When disabled, it ignores clicks and greys its label.
 */
@Composable
private fun QtyButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.size(28.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = if (enabled) Color(0xFF111111) else Color(0xFFBDBDBD), fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/** The cart's totals: items, subtotal, shipping and total. */
@Composable
internal fun CartSummaryCard(summary: CartSummary) {
    // Every value comes straight from summary; this card only formats the numbers.
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .border(0.5.dp, Color(0xFFEEEEEE), RoundedCornerShape(14.dp))
            .padding(14.dp)
    ) {
        Text("Price Details", color = Color(0xFF111111), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        PayPriceRow("Items", "${summary.totalItems}")
        PayPriceRow("Subtotal", "₹${summary.subtotal.toInt()}")
        // Shipping of exactly 0.0 shows FREE in SuccessGreen. Any other value shows as a price, so
        // 0.4 prints as ₹0.
        PayPriceRow(
            "Shipping",
            if (summary.shipping == 0.0) "FREE" else "₹${summary.shipping.toInt()}",
            if (summary.shipping == 0.0) SuccessGreen else Color(0xFF111111)
        )
        HorizontalDivider(Modifier.padding(vertical = 8.dp), thickness = 0.5.dp, color = Color(0xFFEEEEEE))
        // Total uses the same whole-rupee truncation as the other rows.
        PayPriceRow("Total", "₹${summary.total.toInt()}")
    }
}
