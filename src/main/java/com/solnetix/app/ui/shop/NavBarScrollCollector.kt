/*
 * Shows or hides the navigation bar from successive pairs of first visible index and scroll
 * offset, comparing each pair against the previous one held in refs owned by the caller.
 */
package com.solnetix.app.ui.shop

import com.solnetix.app.ui.navigation.NavBarScrollState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class NavBarScrollCollector(
    private val prevIndex: Ref.IntRef,
    private val prevOffset: Ref.IntRef
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val index = value.first
        val offset = value.second
        // At the top of the list the bar always shows; an unchanged position also counts as
        // scrolling up.
        if (index < 1) {
            NavBarScrollState.onScrollUp()
        } else if (index > prevIndex.element || (index == prevIndex.element && offset > prevOffset.element)) {
            NavBarScrollState.onScrollDown()
        } else {
            NavBarScrollState.onScrollUp()
        }
        prevIndex.element = index
        prevOffset.element = offset
    }
}
