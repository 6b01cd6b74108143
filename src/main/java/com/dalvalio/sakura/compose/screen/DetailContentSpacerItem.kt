/*
 * Lazy-list item that adds blank vertical space whose height in dp comes from the policy's
 * heroClearanceDp. The LazyItemScope argument is accepted but never used.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class DetailContentSpacerItem(
    private val relatedBrowsePolicy: DetailRelatedBrowsePolicy,
) {
    @Composable
    operator fun invoke(layoutScope: LazyItemScope) {
        Spacer(Modifier.height(relatedBrowsePolicy.heroClearanceDp.dp))
    }
}
