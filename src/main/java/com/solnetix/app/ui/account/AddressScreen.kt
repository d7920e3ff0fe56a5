/*
 * Shows the customer's saved addresses from AddressViewModel's addresses, loading and error flows,
 * with a top-bar toggle that opens an add form. The form collects seven fields and enables saving
 * only when they pass its checks. It then passes an AddressRequest to viewModel.addAddress and
 * closes. Each saved address is drawn through AddressItem, and AddressCard draws one address with
 * its default badge and callback-driven actions.
 */
package com.solnetix.app.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.solnetix.app.data.model.Address
import com.solnetix.app.data.model.AddressRequest

/**
 * Palette shared only by the composables in this file.
 */
private val Gold      = Color(0xFFC49A3C)
private val GoldLight = Color(0xFFFFF8E7)
private val TextDark  = Color(0xFF1A1A1A)
private val TextMid   = Color(0xFF616161)
private val ErrorRed  = Color(0xFFD32F2F)

// Form labels, in the order of AddressRequest's fields; index 3 (line 2) is optional.
private val FORM_LABELS = listOf("Full Name", "Mobile Number", "Address Line 1", "Address Line 2 (optional)", "City", "State", "Pincode")

@Composable
fun AddressScreen(navController: NavController, viewModel: AddressViewModel = viewModel()) {
    val addresses by viewModel.addresses.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()
    // Plain remember keeps the toggle across recompositions but not across configuration changes.
    var showForm by remember { mutableStateOf(false) }
    // Built once per navController and invoked inside the top bar's back slot.
    val backButton = remember(navController) { AddressBackButton(navController) }

    Column(Modifier.fillMaxSize().background(Color(0xFFF8F7F5))) {
        AccountTopBar("My Addresses", { backButton() }) {
            TextButton(onClick = { showForm = !showForm }) {
                Text(if (showForm) "Close" else "+ Add New", color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // An error is shown above the form and the list, even when addresses are present.
            error?.let { item { Text(it, color = ErrorRed, fontSize = 13.sp) } }
            if (showForm) item {
                // The form is hidden as soon as addAddress is called. Its fields leave composition
                // with it, so reopening the form starts blank.
                AddressForm { viewModel.addAddress(it); showForm = false }
            }
            // The placeholder shows only when the list is empty and the form is closed. It shows a
            // spinner while loading and the empty message when there is no error, and it stays an
            // empty box when an error is already shown above.
            if (addresses.isEmpty() && !showForm) item {
                Box(Modifier.fillMaxWidth().padding(top = 40.dp), contentAlignment = Alignment.Center) {
                    if (loading) CircularProgressIndicator(color = Gold)
                    else if (error == null) Text("No saved addresses yet", color = TextMid, fontSize = 13.sp)
                }
            }
            // Each row calls AddressItem's result with the item scope and the index.
            val addressItem = AddressItem(addresses, viewModel)
            // Lazy keys must be unique, so two addresses that share an id, such as two left at the
            // default empty id, make the list throw.
            items(addresses.size, key = { addresses[it].id }) { addressItem(this, it) }
        }
    }
}

/**
 * Draws one address; the caller decides what setting the default and deleting do.
 */
@Composable
internal fun AddressCard(address: Address, onSetDefault: () -> Unit, onDelete: () -> Unit) {
    Surface(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        shadowElevation = 1.dp
    ) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(address.name, color = TextDark, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                if (address.isDefault) {
                    Box(
                        Modifier.clip(RoundedCornerShape(4.dp)).background(GoldLight)
                            .padding(horizontal = 7.dp, vertical = 2.dp)
                    ) { Text("DEFAULT", color = Gold, fontSize = 10.sp, fontWeight = FontWeight.SemiBold) }
                }
            }
            Text("📞 ${address.phone}", color = TextMid, fontSize = 12.sp, modifier = Modifier.padding(top = 3.dp))
            // Blank parts are skipped before joining. For example, line1 A, an empty line2, city
            // B, state C and pincode 123456 give A, B, C - 123456.
            Text(
                listOf(address.line1, address.line2, address.city, address.state)
                    .filter { it.isNotBlank() }.joinToString(", ") + " - ${address.pincode}",
                color = TextMid, fontSize = 13.sp, lineHeight = 19.sp, modifier = Modifier.padding(top = 4.dp)
            )
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Set as Default is offered only for an address that is not already the default,
                // while Delete is always offered.
                if (!address.isDefault) TextButton(onClick = onSetDefault) {
                    Text("Set as Default", color = Gold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
                TextButton(onClick = onDelete) {
                    Text("Delete", color = ErrorRed, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/** Mobile takes 10 digits and pincode 6; every field but line 2 is required. */
@Composable
private fun AddressForm(onSave: (AddressRequest) -> Unit) {
    // One text state per label, matched by index. remember keeps them for as long as the form
    // stays composed.
    val fields = remember { List(FORM_LABELS.size) { mutableStateOf("") } }
    // Index 3 may be blank. Every other field must hold a non-blank value, the mobile exactly 10
    // characters and the pincode exactly 6. Since those two accept only digits, a mobile of 98765
    // keeps the button disabled.
    val valid = fields.withIndex().all { (i, f) -> i == 3 || f.value.isNotBlank() } &&
        fields[1].value.length == 10 && fields[6].value.length == 6
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = Color.White, shadowElevation = 1.dp) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Add New Address", color = TextDark, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            // maxDigits is 0 for free text. Otherwise it is the field's digit limit, which also
            // picks the number keyboard.
            FORM_LABELS.forEachIndexed { i, label ->
                val maxDigits = when (i) { 1 -> 10; 6 -> 6; else -> 0 }
                // A numeric field rejects the whole edit when it is too long or holds any
                // non-digit, so pasting 98765 43210 leaves the old value in place.
                OutlinedTextField(
                    value = fields[i].value,
                    onValueChange = { v ->
                        if (maxDigits == 0) fields[i].value = v
                        else if (v.length <= maxDigits && v.all { it.isDigit() }) fields[i].value = v
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(label, fontSize = 12.sp) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = if (maxDigits > 0) KeyboardType.Number else KeyboardType.Text),
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = Gold,
                        unfocusedBorderColor = Color(0xFFDDDDDD),
                        focusedLabelColor = Gold
                    )
                )
            }
            Spacer(Modifier.height(4.dp))
            // Values are trimmed, then mapped by index into AddressRequest, so index 0 is the
            // name, 1 the phone and 6 the pincode.
            Button(
                onClick = {
                    val v = fields.map { it.value.trim() }
                    onSave(AddressRequest(name = v[0], phone = v[1], line1 = v[2], line2 = v[3], city = v[4], state = v[5], pincode = v[6]))
                },
                enabled = valid,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF111111), disabledContainerColor = Color(0xFFCCCCCC))
            ) { Text("Save Address", color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = 14.sp) }
        }
    }
}
