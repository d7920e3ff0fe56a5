/*
 * Adapts an address-based content-type function to lookups by list index.
 */
package com.solnetix.app.ui.account

import com.solnetix.app.data.model.Address

private class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Address>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
