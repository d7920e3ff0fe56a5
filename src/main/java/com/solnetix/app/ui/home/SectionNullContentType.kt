/*
 * Content-type function that ignores the section and always returns null.
 */
package com.solnetix.app.ui.home

internal object SectionNullContentType : (Any?) -> Void? {
    override fun invoke(item: Any?) = null
}
