/*
 * Builds a Compose support screen with a gradient header, contact rows that hand off to other apps
 * through intents, expandable FAQ rows, and an account-deletion entry. The deletion flow combines
 * two local dialog flags with deleteRequestState collected from AccountViewModel. Tapping the
 * account row opens a confirmation dialog, and Delete calls requestAccountDelete. A LaunchedEffect
 * watching the state swaps to a success dialog on Success, then resets the view model state. While
 * the state is Loading, dismissal and both dialog buttons are blocked so the request cannot be
 * abandoned mid-flight. Contact rows share SupportRow for layout and startIfHandled for launching;
 * each FaqRow keeps its own expanded flag.
 */
package com.solnetix.app.ui.account

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.HeadsetMic
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

/**
 * Palette used by every composable in this file; private so it stays scoped here. ErrorRed ties
 * the whole delete flow together: text field focus, inline error, Delete button and the account
 * row.
 */
private val Gold         = Color(0xFFC49A3C)
private val GoldLight    = Color(0xFFFFF8E7)
private val GradStart    = Color(0xFFFFFBF0)
private val GradEnd      = Color(0xFFF5C842)
private val TextDark     = Color(0xFF1A1A1A)
private val TextMid      = Color(0xFF616161)
private val PageBg       = Color(0xFFF8F7F5)
private val CardBgClr    = Color.White
private val DivColor     = Color(0xFFF0F0F0)
private val GreenWA      = Color(0xFF25D366)
private val ErrorRed     = Color(0xFFD32F2F)

/**
 * Lays out the screen and owns the dialog flags. The default accountViewModel comes from
 * viewModel(), so it is shared with any other caller using the same ViewModelStoreOwner.
 */
@Composable
fun SupportScreen(
    navController: NavController,
    accountViewModel: AccountViewModel = viewModel()
) {
    val context = LocalContext.current
    // collectAsState recomposes on each emission, so the dialogs, the spinner and the enabled
    // flags always read the latest request state.
    val deleteRequestState by accountViewModel.deleteRequestState.collectAsState()

    // Plain remember keeps these across recomposition but not across configuration changes, so
    // rotating the device closes an open dialog and drops a typed reason.
    var showDeleteDialog   by remember { mutableStateOf(false) }
    var showSuccessDialog  by remember { mutableStateOf(false) }
    var deleteReason       by remember { mutableStateOf("") }

    // When deletion request succeeds → show success dialog
    LaunchedEffect(deleteRequestState) {
        // The effect is keyed on the state, so it re-runs for every new value and acts only on
        // Success. Resetting afterwards moves the state off Success, which lets a later successful
        // request change the key again and trigger this block once more.
        if (deleteRequestState is DeleteRequestState.Success) {
            showDeleteDialog = false
            showSuccessDialog = true
            accountViewModel.resetDeleteRequestState()
        }
    }

    // ── Delete confirmation dialog ───────────────────────────────────────────
    if (showDeleteDialog) {
        // Confirmation dialog; it sends nothing by itself, and the request is made only from the
        // Delete button's onClick.
        AlertDialog(
            onDismissRequest = {
                if (deleteRequestState !is DeleteRequestState.Loading) {
                    showDeleteDialog = false
                    deleteReason = ""
                    // Resetting here clears a leftover Error, so reopening the dialog does not
                    // show the previous failure message.
                    accountViewModel.resetDeleteRequestState()
                }
            },
            title = { Text("Request Account Deletion", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    Text(
                        "Your deletion request will be reviewed by our team. " +
                        "Once approved, your account and all data will be permanently removed.",
                        color = TextMid, fontSize = 13.sp, lineHeight = 19.sp
                    )
                    Spacer(Modifier.height(14.dp))
                    // The reason is optional: on Delete, deleteReason.ifBlank substitutes a
                    // default text. An empty field or one holding only spaces sends "User
                    // requested account deletion" instead.
                    OutlinedTextField(
                        value         = deleteReason,
                        onValueChange = { deleteReason = it },
                        modifier      = Modifier.fillMaxWidth(),
                        label         = { Text("Reason for deletion (optional)") },
                        placeholder   = { Text("Tell us why you're leaving...", fontSize = 12.sp) },
                        maxLines      = 4,
                        minLines      = 2,
                        shape         = RoundedCornerShape(8.dp),
                        colors        = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor   = ErrorRed,
                            unfocusedBorderColor = Color(0xFFDDDDDD),
                            focusedLabelColor    = ErrorRed
                        )
                    )
                    // Show inline error if request failed
                    if (deleteRequestState is DeleteRequestState.Error) {
                        Spacer(Modifier.height(8.dp))
                        // An explicit cast is needed because deleteRequestState is a delegated
                        // property, which Kotlin cannot smart-cast even inside the is check.
                        Text(
                            (deleteRequestState as DeleteRequestState.Error).message,
                            color = ErrorRed, fontSize = 12.sp
                        )
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        accountViewModel.requestAccountDelete(
                            deleteReason.ifBlank { "User requested account deletion" }
                        )
                    },
                    enabled = deleteRequestState !is DeleteRequestState.Loading,
                    colors  = ButtonDefaults.buttonColors(containerColor = ErrorRed),
                    shape   = RoundedCornerShape(8.dp)
                ) {
                    // While Loading, the label is replaced by a small white spinner, and the
                    // button's enabled flag blocks repeated taps from sending a second request.
                    if (deleteRequestState is DeleteRequestState.Loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color    = Color.White,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text("Delete")
                    }
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        deleteReason = ""
                        accountViewModel.resetDeleteRequestState()
                    },
                    enabled = deleteRequestState !is DeleteRequestState.Loading
                ) { Text("Cancel") }
            },
            shape           = RoundedCornerShape(12.dp),
            containerColor  = CardBgClr
        )
    }

    // ── Success dialog ───────────────────────────────────────────────────────
    if (showSuccessDialog) {
        // The success dialog only clears its own flag. The view model state was already reset by
        // the LaunchedEffect, and the confirm dialog was already hidden there.
        AlertDialog(
            onDismissRequest = { showSuccessDialog = false },
            title = { Text("Request Submitted ✅", fontWeight = FontWeight.Bold) },
            text = {
                Text(
                    "Your account deletion request has been submitted successfully. " +
                    "Our team will review it shortly.\n\n" +
                    "You can track the request status from the Account History screen.",
                    color    = TextMid,
                    fontSize = 13.sp,
                    lineHeight = 20.sp
                )
            },
            confirmButton = {
                Button(
                    onClick = { showSuccessDialog = false },
                    colors  = ButtonDefaults.buttonColors(containerColor = Color(0xFF2E7D32)),
                    shape   = RoundedCornerShape(8.dp)
                ) { Text("Done") }
            },
            shape          = RoundedCornerShape(12.dp),
            containerColor = CardBgClr
        )
    }

    // ── Main UI ──────────────────────────────────────────────────────────────
    Column(
        Modifier
            .fillMaxSize()
            .background(PageBg)
            .verticalScroll(rememberScrollState())
    ) {
        // Header
        Box(
            Modifier
                .fillMaxWidth()
                .background(Brush.horizontalGradient(listOf(GradStart, GradEnd)))
                .statusBarsPadding()
        ) {
            // A fixed 48dp row sits below statusBarsPadding, so the gradient fills the status bar
            // area while the controls stay clear of it.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // popBackStack returns to the previous destination in the NavController's back
                // stack.
                IconButton(
                    onClick  = { navController.popBackStack() },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(Icons.Outlined.ArrowBack, null, tint = TextDark, modifier = Modifier.size(22.dp))
                }
                Text("Customer Support", color = TextDark, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }

        Spacer(Modifier.height(20.dp))

        // Hero
        Column(
            modifier            = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative hero block; it has no state or actions.
            Box(
                Modifier.size(64.dp).clip(RoundedCornerShape(16.dp)).background(GoldLight),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Outlined.HeadsetMic, null, Modifier.size(32.dp), tint = Gold)
            }
            Spacer(Modifier.height(10.dp))
            Text("We're here to help!", color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text("Reach out to us through any channel below", color = TextMid, fontSize = 12.sp, textAlign = TextAlign.Center)
        }

        Spacer(Modifier.height(20.dp))

        // Contact channels
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            shape          = RoundedCornerShape(12.dp),
            color          = CardBgClr,
            shadowElevation = 1.dp
        ) {
            Column {
                // The trailing lambda becomes SupportRow's onClick, so the whole row launches the
                // chat link through startIfHandled.
                SupportRow(
                    icon = Icons.Outlined.Chat, bg = Color(0xFFE8F5E9),
                    tint = GreenWA, title = "WhatsApp Support",
                    sub = "+91 00000 00000", badge = "Fastest", badgeColor = GreenWA
                ) {
                    // An ACTION_VIEW intent on an https URL lets the system pick a handler app or
                    // a browser. When no handler exists, the user gets the toast instead of a
                    // crash.
                    context.startIfHandled(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/910000000000?text=Hi%20Shop%2C%20I%20need%20help")), "No app can open this link")
                }
                // The divider is inset from the start so it begins near the text column rather
                // than under the 44dp icon box.
                HorizontalDivider(thickness = 0.5.dp, color = DivColor, modifier = Modifier.padding(start = 70.dp))
                SupportRow(
                    icon = Icons.Outlined.Phone, bg = Color(0xFFE3F2FD),
                    tint = Color(0xFF1565C0), title = "Call Us",
                    sub = "+91 00000 00000", badge = "Mon–Sat 10AM–6PM", badgeColor = Color(0xFF1565C0)
                ) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so no call permission is needed.
                    context.startIfHandled(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+910000000000")), "No phone app found")
                }
                HorizontalDivider(thickness = 0.5.dp, color = DivColor, modifier = Modifier.padding(start = 70.dp))
                SupportRow(
                    icon = Icons.Outlined.Email, bg = GoldLight,
                    tint = Gold, title = "Email Support",
                    sub = "support@shop.example", badge = "Reply in 24 hours", badgeColor = Gold
                ) {
                    // ACTION_SENDTO with mailto data limits the chooser to email apps; the subject
                    // is prefilled through EXTRA_SUBJECT.
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:support@shop.example")
                        putExtra(Intent.EXTRA_SUBJECT, "Support Request — Shop App")
                    }
                    context.startIfHandled(intent, "No email app found")
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // FAQs
        Text(
            "Frequently Asked Questions",
            Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
            color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            shape          = RoundedCornerShape(12.dp),
            color          = CardBgClr,
            shadowElevation = 1.dp
        ) {
            Column {
                // Each FAQ row is drawn with FaqRow. Because every hasDiv value is true, the index
                // check alone decides the dividers: rows 0 to 2 get one and row 3, the last, does
                // not.
                listOf(
                    Triple("How do I track my order?",   true,  0),
                    Triple("How do I cancel my order?",  true,  1),
                    Triple("What is the return policy?", true,  2),
                    Triple("How long does delivery take?", true, 3)
                ).forEachIndexed { i, (q, hasDiv, _) ->
                    FaqRow(q)
                    if (hasDiv && i < 3) HorizontalDivider(thickness = 0.5.dp, color = DivColor, modifier = Modifier.padding(start = 16.dp))
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // Account section
        Text(
            "Account",
            Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
            color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            shape          = RoundedCornerShape(12.dp),
            color          = CardBgClr,
            shadowElevation = 1.dp
        ) {
            // Tapping anywhere on the row, padding included, only opens the confirmation dialog;
            // nothing reaches the view model until Delete is pressed.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { showDeleteDialog = true }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier.size(44.dp).clip(RoundedCornerShape(10.dp)).background(Color(0xFFFFEBEE)),
                    contentAlignment = Alignment.Center
                ) { Icon(Icons.Outlined.DeleteForever, null, Modifier.size(22.dp), tint = ErrorRed) }
                Spacer(Modifier.width(12.dp))
                // weight(1f) makes the text column take the remaining width, which keeps the
                // chevron pinned to the end even for long text.
                Column(Modifier.weight(1f)) {
                    Text("Delete Account", color = ErrorRed, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text("Request permanent account removal", color = TextMid, fontSize = 12.sp)
                    Spacer(Modifier.height(3.dp))
                    Box(
                        Modifier.clip(RoundedCornerShape(4.dp)).background(ErrorRed.copy(alpha = 0.1f))
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart
                    ) { Text("Admin review required", color = ErrorRed, fontSize = 10.sp, fontWeight = FontWeight.SemiBold) }
                }
                Icon(Icons.Outlined.ChevronRight, null, Modifier.size(16.dp), tint = Color(0xFFBDBDBD))
            }
        }

        // Extra bottom space lets the last card scroll fully clear of anything drawn over the
        // screen's bottom edge.
        Spacer(Modifier.height(80.dp))
    }
}

// ── Contact support row ───────────────────────────────────────────────────────

/** Starts [intent], or tells the user in a toast when no installed app can handle it. */
private fun Context.startIfHandled(intent: Intent, missing: String) {
    // startActivity throws ActivityNotFoundException when no installed app matches the intent.
    // Only that exception is caught and turned into a short toast showing the missing text; any
    // other exception still propagates.
    try { startActivity(intent) } catch (_: ActivityNotFoundException) {
        Toast.makeText(this, missing, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Renders one contact channel: a tinted icon box, a title, a subtitle, a small badge and a
 * trailing chevron, with the whole row calling onClick. The caller supplies every color, so each
 * channel keeps its own palette.
 */
@Composable
private fun SupportRow(
    icon: ImageVector, bg: Color, tint: Color,
    title: String, sub: String, badge: String, badgeColor: Color,
    onClick: () -> Unit
) {
    // clickable comes before padding in the chain, so the touch target and ripple cover the padded
    // area as well as the content.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.size(44.dp).clip(RoundedCornerShape(10.dp)).background(bg),
            contentAlignment = Alignment.Center
        ) { Icon(icon, null, Modifier.size(22.dp), tint = tint) }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text(sub, color = TextMid, fontSize = 12.sp)
            Spacer(Modifier.height(3.dp))
            // The badge background is badgeColor at 10% alpha, and its text uses the full-strength
            // color, so a single parameter styles both.
            Box(
                Modifier.clip(RoundedCornerShape(4.dp)).background(badgeColor.copy(alpha = 0.1f))
                    .padding(horizontal = 7.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart
            ) { Text(badge, color = badgeColor, fontSize = 10.sp, fontWeight = FontWeight.SemiBold) }
        }
        Icon(Icons.Outlined.ChevronRight, null, Modifier.size(16.dp), tint = Color(0xFFBDBDBD))
    }
}

// ── FAQ row ───────────────────────────────────────────────────────────────────

@Composable
private fun FaqRow(question: String) {
    // Each FaqRow remembers its own flag at its position in the composition, so opening one
    // question leaves the others unchanged.
    var expanded by remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { expanded = !expanded }
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        // The question takes weight(1f), which leaves SpaceBetween only the fixed-size arrow to
        // push to the end. Long questions wrap instead of shoving the icon off screen.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(question, color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
            Icon(
                if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                null, Modifier.size(18.dp), tint = Color(0xFFBDBDBD)
            )
        }
        if (expanded) {
            Spacer(Modifier.height(6.dp))
            // The answer is looked up by exact string match on the question text. A question
            // differing by even one character, such as a missing question mark, falls through to
            // the generic contact-support answer.
            Text(
                when (question) {
                    "How do I track my order?"   -> "Go to My Orders section in Account tab. Tap on any order to see live tracking status."
                    "How do I cancel my order?"  -> "Orders can be cancelled within 24 hours of placing. Go to My Orders and tap Cancel."
                    "What is the return policy?" -> "We offer 7-day easy returns on most products. Contact support to initiate a return."
                    "How long does delivery take?" -> "Standard delivery takes 3-5 business days. Express delivery available in select cities."
                    else -> "Please contact our support team for more details."
                },
                color = TextMid, fontSize = 12.sp, lineHeight = 18.sp
            )
        }
    }
}
