/*
 * Draws the product detail card with the name, a price row and a stock badge. PriceSection wraps
 * the plain inStock Boolean in a State, builds a ProductDetailItemCard and invokes it in its own
 * LazyItemScope. The card puts ProductDetailCardContent on a Surface with the card background
 * color. The price shows only when it is non-null. The struck-through MRP and its percent-off
 * label appear only when the discount is positive and the MRP is non-null.
 */
package com.solnetix.app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnetix.app.data.model.ProductDetail

internal class ProductDetailItemCard(
    private val product: ProductDetail,
    private val finalPrice: Double?,
    private val discount: Int,
    private val finalMrp: Double?,
    private val inStockState: State<Boolean>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Surface(color = CardBgClr) {
            ProductDetailCardContent(
                product    = product,
                finalPrice = finalPrice,
                discount   = discount,
                finalMrp   = finalMrp,
                inStock    = inStockState
            )
        }
    }
}

/** Name, price (of the selected SKU when there is one), MRP with discount, and stock. */
@Composable
internal fun LazyItemScope.PriceSection(
    product: ProductDetail,
    finalPrice: Double?,
    discount: Int,
    finalMrp: Double?,
    inStock: Boolean,
) {
    // rememberUpdatedState keeps one State object across recompositions and writes the latest
    // inStock into it, so the card reads the current value.
    val inStockState = rememberUpdatedState(inStock)
    // A new card is built on each recomposition and invoked at once, with this LazyItemScope as
    // its scope.
    ProductDetailItemCard(product, finalPrice, discount, finalMrp, inStockState).invoke(this)
}

@Composable
internal fun ProductDetailCardContent(
    product: ProductDetail,
    finalPrice: Double?,
    discount: Int,
    finalMrp: Double?,
    inStock: State<Boolean>,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)) {
        Text(product.name, color = TextDark, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (finalPrice != null) {
                // toInt truncates before grouping, so 1299.99 shows as ₹1,299. %,d uses the
                // default locale's grouping separator.
                Text("₹${"%,d".format(finalPrice.toInt())}", color = TextDark, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            // Both conditions must hold. For example, discount 15 with finalMrp 1529.0 shows
            // ₹1,529 struck through and "15% off". A discount of 0 or a null MRP hides both texts.
            if (discount > 0 && finalMrp != null) {
                Text("₹${"%,d".format(finalMrp.toInt())}", color = TextLight, fontSize = 13.sp, textDecoration = TextDecoration.LineThrough)
                Text("$discount% off", color = GreenText, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        Spacer(Modifier.height(8.dp))
        // The State is read here, inside the composable that draws the badge. True gives a green
        // "In Stock" badge and false a red "Out of Stock" one.
        val available = inStock.value
        Text(
            if (available) "In Stock" else "Out of Stock",
            color = if (available) GreenText else RedText,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(if (available) GreenBg else RedBg)
                .padding(horizontal = 8.dp, vertical = 3.dp)
        )
    }
}
