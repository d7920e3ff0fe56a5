package com.solnetix.app.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnetix.app.data.model.ProductDetail

/**
 * Item content for a lazy list that holds its inputs as fields. The stock flag is passed on as a
 * State, so its value is never read here.
 */
internal class ProductDetailItemCard(
    private val product: ProductDetail,
    private val finalPrice: Double?,
    private val discount: Int,
    private val finalMrp: Double?,
    private val inStockState: State<Boolean>
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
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
