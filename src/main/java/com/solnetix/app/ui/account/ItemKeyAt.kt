/*
 * Turns an address key function into one that takes a list index.
 */
package com.solnetix.app.ui.account

import com.solnetix.app.data.model.Address

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Address>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
