/*
 * Draws a read-only about page that scrolls as one piece. It has a gradient header with a back
 * button, a centred logo block, a card of four info rows, a card of three collapsible legal
 * sections and a footer. AboutScreen builds everything in one vertically scrolling Column and
 * hands the repeated row layouts to AboutRow and LegalRow. Each LegalRow keeps its own remembered
 * expanded flag, so the three sections open and close independently. The colour constants at the
 * top are shared by all three composables, and popping the back stack is the only navigation.
 */
package com.solnetix.app.ui.account

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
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
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Gavel
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.Undo
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/**
 * Palette shared by every composable below. GoldLight fills the version badge and every icon tile,
 * and Gold tints the icons, the version text and the open chevron, so changing one value restyles
 * all of them at once.
 */
private val Gold      = Color(0xFFC49A3C)
private val GoldLight = Color(0xFFFFF8E7)
private val GradStart = Color(0xFFFFFBF0)
private val GradEnd   = Color(0xFFF5C842)
private val TextDark  = Color(0xFF1A1A1A)
private val TextMid   = Color(0xFF616161)
private val PageBg    = Color(0xFFF8F7F5)
private val CardBgClr = Color.White
private val DivColor  = Color(0xFFF0F0F0)

/**
 * Legal text shown as-is in the Privacy Policy section. trim() removes the newline after the
 * opening quotes and the one before the closing quotes, and the blank lines between numbered
 * blocks stay to render as paragraph gaps. The lines start at column zero, so no trimIndent is
 * needed, and indenting them would put the spaces into the displayed text.
 */
internal val privacyPolicyContent = """
1. Information We Collect
We collect information you provide directly to us, such as your name, email address, mobile number, and shipping address when you create an account or place an order.

2. How We Use Your Information
• To process and fulfill your orders
• To send order confirmations and shipping updates
• To provide customer support
• To improve our app and services

3. Information Sharing
We do not sell, trade, or share your personal information with third parties except to fulfill your orders (e.g., shipping partners) or as required by law.

4. Data Security
We use industry-standard encryption to protect your personal information. Your payment details are processed securely via Razorpay and are never stored on our servers.

5. Cookies
Our app may use cookies to enhance your experience and remember your preferences.

6. Contact Us
For privacy-related queries, contact us at support@velmora.example.
""".trim()

/**
 * Same layout as the privacy text: numbered headings followed by prose or bullet lines, trimmed at
 * both ends and rendered by a single Text. It is internal like the privacy text, so other code in
 * the module can read it.
 */
internal val termsContent = """
1. Acceptance of Terms
By using the Velmora app, you agree to these Terms & Conditions. If you do not agree, please do not use our services.

2. Account Responsibility
• You are responsible for maintaining the confidentiality of your account credentials
• You must be at least 18 years old to use this service
• You are responsible for all activities under your account

3. Orders & Payments
• All prices are inclusive of applicable taxes
• We reserve the right to cancel orders due to stock unavailability
• Payment must be completed at the time of order placement

4. Product Accuracy
We strive to display accurate product information. However, we do not warrant that descriptions, images, or prices are error-free.

5. Prohibited Activities
Users must not engage in fraudulent orders, fake reviews, or any activity that disrupts our platform.

6. Limitation of Liability
Velmora shall not be liable for any indirect, incidental, or consequential damages arising from the use of our services.

7. Changes to Terms
We reserve the right to modify these terms at any time. Continued use of the app constitutes acceptance of updated terms.
""".trim()

/**
 * Private, unlike the two texts above, so only the LegalRow call in this file can show it.
 */
private val refundPolicyContent = """
1. Return Eligibility
• Products can be returned within 7 days of delivery
• Items must be unused, unwashed, and in original packaging
• Electronics must be returned with all accessories and original box

2. Non-Returnable Items
• Undergarments and innerwear
• Customized or personalized products
• Products marked as "Non-Returnable" on the product page

3. How to Initiate a Return
Contact our support team via WhatsApp or email within 7 days of delivery with:
• Order ID
• Reason for return
• Photos of the product

4. Refund Process
• Once your return is received and inspected, we will notify you
• Approved refunds are processed within 5-7 business days
• Refunds are credited to the original payment method

5. Exchange Policy
• Exchanges are available for size/color issues
• Subject to stock availability

6. Damaged or Wrong Products
If you receive a damaged or wrong product, contact us within 48 hours. We will arrange a free pickup and full refund or replacement.

7. Contact
For refund queries: support@velmora.example or WhatsApp +91 55555 01234
""".trim()

/**
 * The NavController is used only to pop the back stack, and nothing else on this screen navigates.
 */
@Composable
fun AboutScreen(navController: NavController) {
    // verticalScroll wraps the whole column, header included, so the header scrolls away with the
    // content rather than staying pinned at the top.
    Column(
        Modifier
            .fillMaxSize()
            .background(PageBg)
            .verticalScroll(rememberScrollState())
    ) {
        // Header
        Box(
            Modifier.fillMaxWidth()
                .background(Brush.horizontalGradient(listOf(GradStart, GradEnd)))
                .statusBarsPadding()
        ) {
            // The bar has a fixed 48 dp height. The enclosing Box applies background before
            // statusBarsPadding, so the gradient fills behind the status bar while this row sits
            // below it.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                    // Pops this destination off the navigation back stack. The 40 dp button holds
                    // a 20 dp icon, giving a larger tap area than the drawn arrow.
                    IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.size(40.dp)) {
                        Icon(Icons.Outlined.ArrowBack, null, tint = TextDark, modifier = Modifier.size(20.dp))
                    }
                    Text(
                        "About Velmora",
                        fontSize = 16.sp,
                        color = TextDark,
                        fontWeight = FontWeight.Bold
                    )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // ── App logo & tagline ─────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An 80 dp tile with the header colours as a diagonal linearGradient instead of the
            // header's horizontal one. clip comes before background, so the fill takes the rounded
            // 20 dp corners.
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Brush.linearGradient(listOf(GradStart, GradEnd))),
                contentAlignment = Alignment.Center
            ) {
                // This colour is an inline literal, not a palette constant, so changes to the
                // palette do not reach the logo letter.
                Text(
                    text = "V",
                    fontSize = 36.sp,
                    color = Color(0xFF9A7B2F),
                    fontWeight = FontWeight.Black
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "VELMORA",
                fontSize = 22.sp,
                color = TextDark,
                fontWeight = FontWeight.Black,
                letterSpacing = 3.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Your Premium Shopping Destination",
                fontSize = 13.sp,
                color = TextMid,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Pill badge. clip then background rounds the fill, and padding after background sits
            // inside the fill, giving the text a tinted margin of 14 by 5 dp.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(GoldLight)
                    .padding(horizontal = 14.dp, vertical = 5.dp)
            ) {
                // The version is a literal here and again in the info card below. The two strings
                // are not linked, so both must be edited together.
                Text(
                    text = "Version 1.0.0",
                    fontSize = 12.sp,
                    color = Gold,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // ── App Info card ──────────────────────────────────────
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                        .padding(horizontal = 16.dp),
            shape = RoundedCornerShape(12.dp),
            color = CardBgClr,
            shadowElevation = 1.dp
        ) {
            // Rows and dividers alternate, so a divider appears only between two rows and never at
            // the top or bottom. The dividers' 16 dp horizontal padding matches AboutRow's own 16
            // dp, so each line starts where the row content does.
            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                AboutRow(Icons.Outlined.Info, "Version", "1.0.0")
                HorizontalDivider(color = DivColor, thickness = 0.5.dp,
                    modifier = Modifier.padding(horizontal = 16.dp))
                AboutRow(Icons.Outlined.Business, "Developed by", "Velmora Team")
                HorizontalDivider(color = DivColor, thickness = 0.5.dp,
                    modifier = Modifier.padding(horizontal = 16.dp))
                AboutRow(Icons.Outlined.Code, "Platform", "Android + Web Backend")
                HorizontalDivider(color = DivColor, thickness = 0.5.dp,
                    modifier = Modifier.padding(horizontal = 16.dp))
                // Shown as plain text. AboutRow has no click handler, so this row opens nothing.
                AboutRow(Icons.Outlined.Language, "Website", "velmora.example")
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // ── Policies & Terms ───────────────────────────────────
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                        .padding(horizontal = 16.dp),
            shape = RoundedCornerShape(12.dp),
            color = CardBgClr,
            shadowElevation = 1.dp
        ) {
            // Each LegalRow owns its own expansion state, so opening one section leaves the others
            // as they are and all three can be open at once.
            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                LegalRow("Privacy Policy", Icons.Outlined.PrivacyTip, privacyPolicyContent)
                HorizontalDivider(color = DivColor, thickness = 0.5.dp,
                    modifier = Modifier.padding(horizontal = 16.dp))
                LegalRow("Terms & Conditions", Icons.Outlined.Gavel, termsContent)
                HorizontalDivider(color = DivColor, thickness = 0.5.dp,
                    modifier = Modifier.padding(horizontal = 16.dp))
                LegalRow("Refund Policy", Icons.Outlined.Undo, refundPolicyContent)
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

            // ── Footer ─────────────────────────────────────────────
            Text(
                text = "Made with ❤️ in India\n© 2025 Velmora. All rights reserved.",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = TextMid,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )

        // Trailing 80 dp gap that leaves empty scroll room below the footer text.
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/**
 * Draws one non-interactive row with the icon in a 38 dp GoldLight tile, a 12 dp gap, then the
 * title stacked over a smaller, lighter subtitle. It takes no modifier, so callers cannot change
 * its padding or size.
 */
@Composable
private fun AboutRow(icon: ImageVector, title: String, subtitle: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(GoldLight),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, null, tint = Gold, modifier = Modifier.size(18.dp))
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(title, fontSize = 13.sp, color = TextDark, fontWeight = FontWeight.SemiBold)
            Text(subtitle, fontSize = 11.sp, color = TextMid)
        }
    }
}

/**
 * A collapsible section. Tapping the header row flips a remembered flag, the chevron reads that
 * flag to pick its icon and tint, and AnimatedVisibility uses the same flag to show or hide the
 * content panel.
 */
@Composable
private fun LegalRow(title: String, icon: ImageVector, content: String) {
    // remember keeps the flag across recompositions only while this row stays in the composition.
    // Leaving the screen, or the activity being recreated, starts the section collapsed again.
    var expanded by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth()) {
        // clickable comes before padding, so the whole padded row area takes taps and shows the
        // ripple, not just the inner icon and title. SpaceBetween pushes the chevron to the far
        // end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(GoldLight),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(icon, null, tint = Gold, modifier = Modifier.size(16.dp))
                }
                Spacer(modifier = Modifier.width(10.dp))
                Text(title, fontSize = 13.sp, color = TextDark, fontWeight = FontWeight.Medium)
            }
            // Shows ExpandLess with the Gold tint when the section is open, and ExpandMore with a
            // grey literal tint when it is closed.
            Icon(
                if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                null,
                tint = if (expanded) Gold else Color(0xFFBDBDBD),
                modifier = Modifier.size(18.dp)
            )
        }
        // Opening runs a 250 ms vertical expand and fade-in together, and closing runs a 200 ms
        // shrink and fade-out, so collapsing is slightly quicker. During the exit animation the
        // content stays composed and is removed once the animation ends.
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(animationSpec = tween(250)) + fadeIn(animationSpec = tween(250)),
            exit  = shrinkVertically(animationSpec = tween(200)) + fadeOut(animationSpec = tween(200))
        ) {
                // The lighter panel background marks the expanded area off from the white card,
                // and its padding matches the header row's 16 by 14 dp.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFAF9F7))
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                ) {
                    // A 2 dp accent bar whose horizontal gradient runs from Gold to GradEnd to
                    // transparent, so it fades out toward the right edge.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(2.dp)
                            .clip(RoundedCornerShape(1.dp))
                            .background(Brush.horizontalGradient(listOf(Gold, GradEnd, Color.Transparent)))
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The whole policy string renders as one Text with a 20 sp line height over a
                    // 12 sp font. The string's own newlines and blank lines provide every line
                    // break and section gap, because nothing here parses the headings or bullets.
                    Text(
                        text = content,
                        fontSize = 12.sp,
                        color = TextMid,
                        lineHeight = 20.sp
                    )

                    // Bottom gap inside the panel, so the last line of text does not touch the
                    // divider or card edge below.
                    Spacer(modifier = Modifier.height(10.dp))

                }
        }
    }
}
