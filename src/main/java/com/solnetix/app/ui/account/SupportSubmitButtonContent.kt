/*
 * Picks the submit button's inner content from the delete request state, switching between a
 * progress spinner and the label.
 */
package com.solnetix.app.ui.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the support screen's submit button: a spinner while the delete request is loading
@Composable
internal fun RowScope.SupportSubmitButtonContent(deleteRequestState: State<DeleteRequestState>) {
    // Every state other than Loading shows the label.
    if (deleteRequestState.value is DeleteRequestState.Loading) {
        // A fixed small size and thin stroke keep the spinner within the button row's height.
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text("Submit Request", fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
