/*
 * Draws the mobile-number step of a login card: a digits-only field capped at ten characters, an
 * animated error banner, a Send OTP button and a Retry button. The caller owns both pieces of
 * state. The mobile text comes in as a MutableState, and it is the only thing written here. The
 * AuthState comes in as a read-only State, and it is read again on each recomposition to pick the
 * button content, the banner and the field outline. User actions go back only through
 * viewModel.sendOtp and viewModel.clearError. Both buttons call sendOtp only when the number has
 * exactly ten digits.
 */
package com.solnetix.app.ui.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Must be called from a ColumnScope, such as inside a parent Column's content. isNetworkError
 * chooses the banner heading and whether Retry shows, and errorMessage is printed in the banner as
 * given.
 */
@Composable
internal fun ColumnScope.LoginCardContent(
    isNetworkError: Boolean,
    authState: State<AuthState>,
    viewModel: AuthViewModel,
    mobile: MutableState<String>,
    errorMessage: String,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Enter Mobile Number",
            color = TextDarkClr,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "We'll send you a verification OTP",
            color = TextGray,
            fontSize = 13.sp,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Mobile input field
        OutlinedTextField(
            value = mobile.readMobile(),
            onValueChange = { input ->
                if (input.length <= 10 && input.all { it.isDigit() }) {
                    // Reached only when the whole new text is at most ten characters, all of them
                    // digits. Any other edit is dropped and the field keeps its old value, so
                    // pasting "+91 98765 43210" changes nothing. Clearing the field passes,
                    // because all() is true on an empty string.
                    mobile.setMobile(input)
                    // clearError is called only when an edit lands while the state is Error, not
                    // on every keystroke.
                    if (authState.authStateOf() is AuthState.Error) viewModel.clearError()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(
                    text = "e.g. 9876543210",
                    color = TextGray.copy(alpha = 0.6f),
                    fontSize = 15.sp,
                )
            },
            leadingIcon = {
                Text(
                    text = "\uD83C\uDDEE\uD83C\uDDF3  +91",
                    color = TextGray,
                    fontSize = 15.sp,
                    modifier = Modifier.padding(start = 12.dp, end = 4.dp),
                )
            },
            isError = authState.authStateOf() is AuthState.Error && !isNetworkError,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            textStyle = TextStyle(color = TextDarkClr, fontSize = 16.sp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = GoldAccent,
                unfocusedBorderColor = Color(0xFFE0E0E0),
                cursorColor = GoldAccent,
                focusedTextColor = TextDarkClr,
                unfocusedTextColor = TextDarkClr,
            ),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Inline error banner
        AnimatedVisibility(
            visible = authState.authStateOf() is AuthState.Error,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            // The banner shows for every Error state. isNetworkError only changes its heading,
            // while the field's red outline above is turned off for network errors.
            NetworkErrorContent(isNetworkError, errorMessage)
        }

        // Send OTP button
        Button(
            onClick = {
                if (mobile.readMobile().length == 10) {
                    // This repeats the enabled check, so a click sends nothing unless the number
                    // has exactly ten digits.
                    viewModel.sendOtp(mobile.readMobile())
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = mobile.readMobile().length == 10 && authState.authStateOf() !is AuthState.Loading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = GoldAccent,
                contentColor = Color.White,
                disabledContainerColor = Color(0xFFE0E0E0),
                disabledContentColor = Color(0xFF9E9E9E),
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
            ),
        ) {
            // Loading shows a spinner, and the button is disabled during Loading by its enabled
            // rule. OtpSent shows "Resent ✓" with an icon. Every other state, Error included,
            // shows "Send OTP".
            when (authState.authStateOf()) {
                is AuthState.Loading -> CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
                is AuthState.OtpSent -> Row(verticalAlignment = Alignment.CenterVertically) {
                    // contentDescription is null, so the icon adds nothing for accessibility
                    // beyond the text beside it.
                    Icon(Icons.Default.Send, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Resent ✓", fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                }
                else -> Text("Send OTP", fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
            }
        }

        // Resend button
        AnimatedVisibility(isNetworkError) {
            // Visibility follows isNetworkError alone, whatever the AuthState, and uses
            // AnimatedVisibility's default enter and exit animations.
            ResendOtpContent(viewModel, mobile)
        }
    }
}

/**
 * A plain read of value. Reading it during composition makes the caller recompose when the mobile
 * text changes.
 */
private fun MutableState<String>.readMobile(): String = value

/**
 * The only place the mobile state is written, reached from onValueChange after the digit and
 * length filter.
 */
private fun MutableState<String>.setMobile(value: String) {
    this.value = value
}

@Composable
private fun NetworkErrorContent(isNetworkError: Boolean, errorMessage: String) {
    // One theme error colour is used three ways: 8% alpha for the fill, 30% alpha for the border
    // and full strength for the text.
    val errorColor = MaterialTheme.colorScheme.error
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(errorColor.copy(alpha = 0.08f))
            .border(1.dp, errorColor.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
            .padding(12.dp),
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The heading is chosen only by isNetworkError, while the detail line below always
                // shows errorMessage.
                Text(
                    text = if (isNetworkError) "📶 No Internet Connection" else "⚠️ Something Went Wrong",
                    color = errorColor,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp,
                )
            }
            Text(
                text = errorMessage,
                color = errorColor,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun ResendOtpContent(viewModel: AuthViewModel, mobile: MutableState<String>) {
    // Unlike the Send button, this one has no enabled condition, so it stays tappable in every
    // AuthState, including Loading.
    TextButton(
        onClick = {
            if (mobile.readMobile().length == 10) {
                // It uses the same ten-digit guard as Send and sends the current field value,
                // which may have been edited since the failed attempt.
                viewModel.sendOtp(mobile.readMobile())
            }
        },
        modifier = Modifier.padding(top = 8.dp),
    ) {
        Text("Retry", color = GoldAccent, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
    }
}

/**
 * Like readMobile, this reads State.value inside composition, so each call ties that part of the
 * UI to AuthState changes.
 */
private fun State<AuthState>.authStateOf(): AuthState = value
