/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.solnetix.app.ui.home

internal class CategoryItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * A null content type passes through unchanged.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
