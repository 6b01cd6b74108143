/*
 * Shows the results title and, while the filter panel is expanded, an Apply chip that fades in and
 * out. Apply is ticked while hasPendingChanges is true. It carries applyFocusRequester so the last
 * filter row can move down onto it. Its other focus links come from
 * DiscoverResultsHeaderFocusProperties, built from the last group's requester. Clicking calls
 * onApplyFilters, and gaining focus reports top navigation.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors

/** The "results" title above the posters, with Apply while the filter panel is open. */
@Composable
fun DiscoverResultsHeader(
    expanded: Boolean,
    filterMotionDurationMs: Int,
    applyFocusRequester: FocusRequester,
    lastGroupFocusRequester: FocusRequester?,
    hasPendingChanges: Boolean,
    accent: Color,
    onFocusTopNavigation: () -> Unit,
    onApplyFilters: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.category_results),
            color = AulamaTvColors.textPrimary,
            style = MaterialTheme.typography.titleLarge,
        )
        // The fade-in uses the full duration, while the fade-out is capped at 90 ms. For example,
        // 180 ms gives a 90 ms fade-out, and 0 ms under reduced motion gives 0 ms. Once the exit
        // finishes, the chip leaves composition and cannot take focus.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn(tween(filterMotionDurationMs)),
            exit = fadeOut(tween(filterMotionDurationMs.coerceAtMost(90))),
        ) {
            DiscoverOptionChip(
                label = stringResource(R.string.category_apply),
                selected = hasPendingChanges,
                accent = accent,
                onClick = onApplyFilters,
                modifier = Modifier
                    .focusRequester(applyFocusRequester)
                    .focusProperties(remember(lastGroupFocusRequester) {
                        // The properties object is remembered per lastGroupFocusRequester, so it
                        // is rebuilt only when that requester changes. The requester may be null,
                        // for example when there are no groups.
                        DiscoverResultsHeaderFocusProperties(lastGroupFocusRequester)
                    }),
                onFocused = onFocusTopNavigation,
            )
        }
    }
}
