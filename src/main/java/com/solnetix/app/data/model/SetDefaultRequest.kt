/*
 * Carries a single isDefault flag, which is true unless the caller passes false.
 */
package com.solnetix.app.data.model

data class SetDefaultRequest(
    val isDefault: Boolean = true
)
