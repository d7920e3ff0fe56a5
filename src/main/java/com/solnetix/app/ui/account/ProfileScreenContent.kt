/*
 * Renders the personal-details part of a profile screen in Compose. Every shown value is read from
 * a State parameter, while each edit is written into the matching field on viewModel, so a typed
 * change appears only if the passed State reflects that field. The mobile number is display-only;
 * the other fields go through ProTextField, which is told whether edit mode is on. In edit mode,
 * Save calls saveProfile and is disabled while loading is true, and Cancel calls cancelEdit. An
 * error box appears whenever error holds a non-null string.
 */
package com.solnetix.app.ui.account

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Reading each State's value inside this composable subscribes it, so a change to any of them
 * recomposes the form with the new text, edit flag, error or loading state.
 */
@Composable
fun ProfileScreenContent(
    viewModel       : ProfileViewModel,
    isEditMode      : State<Boolean>,
    mobile          : String,
    firstName       : State<String>,
    lastName        : State<String>,
    email           : State<String>,
    secondaryPhone  : State<String>,
    dob             : State<String>,
    anniversary     : State<String>,
    error           : State<String?>,
    loading         : State<Boolean>
) {

    Column(Modifier.padding(16.dp)) {

        // ── Section Header ───────────────────────
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment     = Alignment.CenterVertically) {
            Text("Personal Details", color = Color(0xFF111111),
                fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // The orange "Editing" badge follows the same isEditMode flag that every editable
            // field receives, so the badge and field editability switch together.
            if (isEditMode.value) {
                Box(
                    Modifier.clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFFFFF3E0))
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    Text("Editing", color = OrangeClr,
                        fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // ── Mobile (always locked) ────────────────
        ProFieldLabel("Mobile Number")
        Box(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF8F9FA))
                .border(0.5.dp, Color(0xFFE5E7EB), RoundedCornerShape(10.dp))
                .padding(horizontal = 14.dp, vertical = 14.dp)
        ) {
            // No edit callback exists for the mobile number, so it cannot change on this screen;
            // the +91 prefix is added only for display and is not part of mobile.
            Text("🔒  +91 ${mobile}",
                color = Color(0xFF666666), fontSize = 14.sp)
        }

        Spacer(Modifier.height(14.dp))

        // ── First Name — letters only ─────────────
        ProFieldLabel("First Name")
        ProTextField(
            value         = firstName.value,
            isEdit        = isEditMode.value,
            onValueChange = { newVal ->
                viewModel.firstName.value = newVal.filter {
                    // Every character except letters and spaces is dropped before storing; for
                    // example "Ann3-Marie" is stored as "AnnMarie". isLetter accepts any Unicode
                    // letter, so accented names are kept.
                    it.isLetter() || it == ' '
                }
            }
        )

        Spacer(Modifier.height(12.dp))

        // ── Last Name — letters only ──────────────
        ProFieldLabel("Last Name")
        ProTextField(
            value         = lastName.value,
            isEdit        = isEditMode.value,
            onValueChange = { newVal ->
                viewModel.lastName.value = newVal.filter {
                    // Same filtering rule as the first name: only letters and spaces reach the
                    // view model.
                    it.isLetter() || it == ' '
                }
            }
        )

        Spacer(Modifier.height(12.dp))

        // ── Email ─────────────────────────────────
        ProFieldLabel("Email Address")
        // The email text is stored exactly as typed, with no filtering at this point.
        ProTextField(
            value         = email.value,
            isEdit        = isEditMode.value,
            keyboardType  = KeyboardType.Email,
            onValueChange = { viewModel.email.value = it }
        )

        Spacer(Modifier.height(12.dp))

        // ── Secondary Phone — optional ────────────
        ProFieldLabel("Secondary Phone")
        // Non-digits are removed first, and then the whole edit is ignored if more than 10 digits
        // remain. Pasting "+91 98765 43210" yields 12 digits, so the field keeps its previous
        // value instead of being cut to 10.
        ProTextField(
            value         = secondaryPhone.value,
            isEdit        = isEditMode.value,
            hint          = "Optional",
            keyboardType  = KeyboardType.Phone,
            onValueChange = {
                val digits = it.filter { c -> c.isDigit() }
                if (digits.length <= 10)
                    viewModel.secondaryPhone.value = digits
            }
        )

        Spacer(Modifier.height(12.dp))

        // ── Date of Birth ─────────────────────────
        ProFieldLabel("Date of Birth")
        // The hint only shows the expected format; any text is stored as typed, with no date
        // parsing here.
        ProTextField(
            value         = dob.value,
            isEdit        = isEditMode.value,
            hint          = "YYYY-MM-DD",
            onValueChange = { viewModel.dob.value = it }
        )

        Spacer(Modifier.height(12.dp))

        // ── Anniversary ───────────────────────────
        ProFieldLabel("Anniversary")
        // Stored as typed, like the date of birth.
        ProTextField(
            value         = anniversary.value,
            isEdit        = isEditMode.value,
            hint          = "YYYY-MM-DD",
            onValueChange = { viewModel.anniversary.value = it }
        )

        // Error
        if (error.value != null) {
            Spacer(Modifier.height(10.dp))
            Box(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFFFEBEE))
                    .padding(12.dp)
            ) {
                // The non-null assertion relies on the null check just above.
                Text(error.value!!, color = Color(0xFFC62828), fontSize = 13.sp)
            }
        }

        // Edit mode buttons
        if (isEditMode.value) {
            Spacer(Modifier.height(20.dp))
            Row(Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment     = Alignment.Top) {
                // Disabled while loading is true, so repeated taps cannot fire another saveProfile
                // during a save; the grey disabled colour shows this state.
                Button(
                    onClick  = { viewModel.saveProfile() },
                    modifier = Modifier.weight(1f).height(50.dp),
                    enabled  = !loading.value,
                    shape    = RoundedCornerShape(12.dp),
                    colors   = ButtonDefaults.buttonColors(
                        containerColor         = Color(0xFF111111),
                        disabledContainerColor = Color(0xFFCCCCCC)
                    ),
                    elevation = ButtonDefaults.buttonElevation(0.dp)
                ) {
                    SaveButtonLabel(loading)
                }
                // Cancel has no enabled condition and stays usable while loading, unlike Save.
                OutlinedButton(
                    onClick  = { viewModel.cancelEdit() },
                    modifier = Modifier.height(50.dp),
                    shape    = RoundedCornerShape(12.dp),
                    border   = BorderStroke(0.5.dp, Color(0xFFDDDDDD))
                ) { Text("Cancel", color = Color(0xFF637488), fontSize = 14.sp) }
            }
        }
    }
}

/**
 * Receives the State itself, so the loading read happens inside the button content and the label
 * switches when loading changes.
 */
@Composable
private fun SaveButtonLabel(loading: State<Boolean>) {
    if (loading.value) {
        // The 18dp spinner fits inside the fixed 50dp button height, so the button keeps its size
        // when the label is swapped.
        CircularProgressIndicator(Modifier.size(18.dp),
            Color.White, strokeWidth = 2.dp)
    } else {
        Text("Save", color = Color.White,
            fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
    }
}
