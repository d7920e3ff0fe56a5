/*
 * Holds ready-made composable lambdas for lazy-list items: shimmer placeholders for a banner and
 * for sections, and an 80 dp spacer.
 */
@file:Suppress("UNUSED_PARAMETER", "HardCodedStringLiteral")

package com.solnetix.app.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnetix.app.ui.components.BannerShimmer
import com.solnetix.app.ui.components.HomeSectionShimmer

object HomeScreenPieces {
    internal val bannerShimmer: @Composable LazyItemScope.() -> Unit =
        @Composable {
            BannerShimmer()
        }

    /**
     * The Int argument is ignored, so every section draws the same shimmer; the Int only makes the
     * lambda fit item slots that pass an index.
     */
    internal val sectionShimmer: @Composable LazyItemScope.(Int) -> Unit =
        @Composable {
            HomeSectionShimmer()
        }

    /**
     * Fixed 80 dp of empty height, independent of screen size.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Spacer(Modifier.height(80.dp))
        }

    /**
     * Same as bottomSpacer, yet a distinct instance.
     */
    internal val bottomSpacerCopy: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Spacer(Modifier.height(80.dp))
        }
}
