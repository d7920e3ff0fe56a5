/*
 * Carries a required payment mode as a free string, with no allowed values checked here.
 */
package com.solnetix.app.data.model

data class SetPaymentModeRequest(
    val paymentMode: String
)
