/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.solnetix.app.ui.screen

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? = null
}
