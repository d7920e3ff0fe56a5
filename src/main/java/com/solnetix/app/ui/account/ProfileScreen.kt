/*
 * Draws the profile page: a top bar with an Edit button, then a white card whose fields
 * ProfileScreenContent renders from the ProfileViewModel's flows. The profile is loaded for the
 * phone number passed in, and the Edit button switches edit mode on through toggleEditMode. When
 * the view model raises saved, the screen shows a toast and resets the flag. ProFieldLabel and
 * ProTextField supply the shared caption and field styling, with OrangeClr as the accent.
 */
package com.solnetix.app.ui.account

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

/**
 * Accent colour for the Edit button and for ProTextField's focused border and cursor.
 */
internal val OrangeClr = Color(0xFFF97316)

@Composable
fun ProfileScreen(
    navController: NavController,
    userPhone: String,
    viewModel: ProfileViewModel = viewModel()
) {
    val context = LocalContext.current
    // Kept as State objects rather than delegated values, so they can be handed down as they are.
    val isEditMode = viewModel.isEditMode.collectAsState()
    val saved = viewModel.saved.collectAsState()

    // Keyed on userPhone, so a new phone number reloads the profile. A blank number loads nothing
    // and leaves the fields with whatever the view model already holds.
    LaunchedEffect(userPhone) { if (userPhone.isNotBlank()) viewModel.loadProfile(userPhone) }
    // Keyed on saved, so the effect runs each time the flag changes. Resetting it to false after
    // the toast lets the next save show the toast again; a value that stayed true would not
    // relaunch the effect.
    LaunchedEffect(saved.value) {
        if (saved.value) {
            Toast.makeText(context, "Profile updated", Toast.LENGTH_SHORT).show()
            viewModel.resetSaved()
        }
    }

    Column(Modifier.fillMaxSize().background(Color(0xFFF8F7F5)).verticalScroll(rememberScrollState())) {
        AccountTopBar("My Profile", { AddressBackButton(navController)() }) {
            // Edit is offered only outside edit mode, so from this bar toggleEditMode only ever
            // switches edit mode on.
            if (!isEditMode.value) {
                TextButton(onClick = { viewModel.toggleEditMode() }) {
                    Text("Edit", color = OrangeClr, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
        Surface(
            Modifier.fillMaxWidth().padding(16.dp),
            shape = RoundedCornerShape(12.dp),
            color = Color.White,
            shadowElevation = 1.dp
        ) {
            // Each flow is collected here and passed down as State, so the content recomposes when
            // its own fields change. mobile comes from the parameter, not from the view model.
            ProfileScreenContent(
                viewModel = viewModel,
                isEditMode = isEditMode,
                mobile = userPhone,
                firstName = viewModel.firstName.collectAsState(),
                lastName = viewModel.lastName.collectAsState(),
                email = viewModel.email.collectAsState(),
                secondaryPhone = viewModel.secondaryPhone.collectAsState(),
                dob = viewModel.dob.collectAsState(),
                anniversary = viewModel.anniversary.collectAsState(),
                error = viewModel.error.collectAsState(),
                loading = viewModel.loading.collectAsState()
            )
        }
    }
}

@Composable
internal fun ProFieldLabel(text: String) {
    Text(
        text, color = Color(0xFF637488), fontSize = 12.sp, fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(bottom = 6.dp)
    )
}

/** Read-only (disabled) outside edit mode; the hint shows only while the value is empty. */
@Composable
internal fun ProTextField(
    value: String,
    isEdit: Boolean,
    onValueChange: (String) -> Unit,
    hint: String = "",
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // enabled follows isEdit. The disabled colours keep the text dark on a light fill, so the
    // read-only view stays legible.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = isEdit,
        singleLine = true,
        placeholder = { Text(hint, color = Color(0xFFAAAAAA), fontSize = 14.sp) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        textStyle = TextStyle(color = Color(0xFF111111), fontSize = 14.sp),
        shape = RoundedCornerShape(10.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = OrangeClr,
            unfocusedBorderColor = Color(0xFFE5E7EB),
            disabledBorderColor = Color(0xFFE5E7EB),
            disabledTextColor = Color(0xFF111111),
            disabledContainerColor = Color(0xFFF8F9FA),
            disabledPlaceholderColor = Color(0xFFAAAAAA),
            cursorColor = OrangeClr
        )
    )
}
