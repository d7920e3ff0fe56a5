/*
 * Renders the OTP card. Once the view model reports NeedsProfileSetup, the same card turns into a
 * name field. Auth state, mobile, the resend countdown and whether resend is allowed all come from
 * AuthViewModel; only the typed code and name are held locally. The main button calls verifyOtp
 * with a six-digit code or updateProfile with the trimmed name, and any Error state shows its
 * message under the field. Both the system back gesture and the arrow go to onBack.
 */
package com.solnetix.app.ui.auth

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The code step, and for a new user the name step, drawn over the login screen. LoginScreen
 * already calls its onLoginSuccess when the state turns LoggedIn, so onSuccess is not called again
 * here (that would navigate twice).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun OtpScreen(model: AuthViewModel, onSuccess: () -> Unit, onBack: () -> Unit) {
    val authState by model.authState.collectAsState()
    val mobile by model.mobile.collectAsState()
    val resendTimer by model.resendTimer.collectAsState()
    val canResend by model.canResend.collectAsState()
    // The typed text lives in remember, so it survives recomposition but is not kept by the view
    // model. The code and the name have separate holders, so switching steps does not carry the
    // code into the name field.
    var otp by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    // Latches on NeedsProfileSetup so the name step stays up while updateProfile loads or fails.
    var nameStep by remember { mutableStateOf(false) }
    // This composable only ever sets the flag to true. The screen goes back to the code step only
    // if it leaves composition and the remembered value is lost.
    if (authState is AuthState.NeedsProfileSetup) nameStep = true
    // Loading disables the main and resend buttons and swaps the main button's label for a
    // spinner.
    val loading = authState is AuthState.Loading
    // System back is routed to onBack, the same callback as the arrow button.
    BackHandler(onBack = onBack)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFAF9F6))
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {}
            .statusBarsPadding()
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.Start)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = TextDarkClr)
        }
        Spacer(Modifier.height(24.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
        ) {
            Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    if (nameStep) "What's your name?" else "Verify OTP",
                    color = TextDarkClr, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    if (nameStep) "Tell us how to address you" else "Enter the code sent to +91 $mobile",
                    color = TextGray, fontSize = 13.sp, textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(24.dp))
                // One field serves both steps. In the code step, input is accepted only if it is
                // at most six characters and all digits, so pasting "12345a" or typing a seventh
                // digit is ignored and the field keeps its previous value. The name step accepts
                // any text.
                OutlinedTextField(
                    value = if (nameStep) name else otp,
                    onValueChange = { input ->
                        if (nameStep) name = input
                        else if (input.length <= 6 && input.all { it.isDigit() }) otp = input
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(if (nameStep) "Full name" else "Enter OTP", color = TextGray.copy(alpha = 0.6f), fontSize = 15.sp) },
                    isError = authState is AuthState.Error,
                    keyboardOptions = KeyboardOptions(keyboardType = if (nameStep) KeyboardType.Text else KeyboardType.NumberPassword),
                    singleLine = true,
                    textStyle = TextStyle(color = TextDarkClr, fontSize = 16.sp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = GoldAccent,
                        unfocusedBorderColor = Color(0xFFE0E0E0),
                        cursorColor = GoldAccent,
                    ),
                )
                (authState as? AuthState.Error)?.let {
                    // Shown only while the state is Error; the same state also draws the field in
                    // error colours.
                    Spacer(Modifier.height(8.dp))
                    Text(it.message, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                }
                Spacer(Modifier.height(16.dp))
                // Enabled only when nothing is loading and the input is complete: exactly six
                // digits for the code, or a non-blank name. A name made only of spaces never
                // enables the button, and surrounding spaces are trimmed before sending.
                Button(
                    onClick = { if (nameStep) model.updateProfile(name.trim()) else model.verifyOtp(otp) },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = !loading && (if (nameStep) name.isNotBlank() else otp.length == 6),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = GoldAccent,
                        contentColor = Color.White,
                        disabledContainerColor = Color(0xFFE0E0E0),
                        disabledContentColor = Color(0xFF9E9E9E),
                    ),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                ) {
                    if (loading) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                    else Text(if (nameStep) "Continue" else "Verify", fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                }
                // The resend controls belong only to the code step. Resending also clears the
                // typed code, so the old code cannot be submitted after a new one is sent.
                if (!nameStep) {
                    if (canResend) {
                        TextButton(onClick = { otp = ""; model.resendOtp() }, enabled = !loading, modifier = Modifier.padding(top = 8.dp)) {
                            Text("Resend OTP", color = GoldAccent, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                        }
                    } else {
                        // Shown until canResend turns true. resendTimer is printed as seconds, so
                        // a value of 30 reads "Resend OTP in 30s".
                        Text("Resend OTP in ${resendTimer}s", color = TextGray, fontSize = 13.sp, modifier = Modifier.padding(top = 16.dp))
                    }
                }
            }
        }
    }
}
