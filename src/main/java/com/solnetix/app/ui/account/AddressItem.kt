/*
 * Draws one row of an address list: called with a lazy item scope and an index, it finds that
 * address and routes its set-default and delete actions to the view model by id.
 */
package com.solnetix.app.ui.account

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnetix.app.data.model.Address

@Suppress("FunctionName")
class AddressItem(
    private val items: List<Address>,
    private val viewModel: AddressViewModel,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items or this throws.
        val address = items[index]

        with(scope) {
            AddressCard(
                address = address,
                onSetDefault = { viewModel.setDefault(address.id) },
                onDelete = { viewModel.deleteAddress(address.id) }
            )
        }
    }
}
