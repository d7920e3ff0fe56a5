/*
 * A brand function that returns null for every brand it receives.
 */
package com.solnetix.app.ui.category

import com.solnetix.app.data.model.Brand

internal object BrandNullKey : Function1<Brand, Any?> {
    override fun invoke(item: Brand): Any? {
        return null
    }
}
