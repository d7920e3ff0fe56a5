/*
 * A content-type function that returns null for any item.
 */
package com.solnetix.app.ui.account

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?) = null
}
