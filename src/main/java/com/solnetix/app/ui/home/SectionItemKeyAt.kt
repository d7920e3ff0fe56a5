package com.solnetix.app.ui.home

/**
 * Turns a per-item key function into a key lookup by section index.
 */
internal class SectionItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
