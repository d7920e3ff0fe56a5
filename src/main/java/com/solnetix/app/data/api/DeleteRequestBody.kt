/*
 * Request body carrying a reason, which defaults to a fixed account-deletion message.
 */
package com.solnetix.app.data.api

data class DeleteRequestBody(
    val reason: String = "User requested account deletion"
)
