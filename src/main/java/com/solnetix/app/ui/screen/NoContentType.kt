/*
 * Returns null for every index, so lazy items get no distinct content type.
 */
package com.solnetix.app.ui.screen

internal object NoContentType : (Int) -> Nothing? { override fun invoke(index: Int): Nothing? = null }
