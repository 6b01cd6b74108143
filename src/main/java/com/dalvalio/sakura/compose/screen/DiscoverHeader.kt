/*
 * Shows the discover title next to a filter chip that is ticked while the filter panel is open.
 * The chip carries filterButtonFocusRequester so other parts of the screen can send focus back to
 * it. While the panel is expanded, its down move goes to filterPanelEntryFocusRequester; while
 * collapsed, down uses the normal focus search. When the chip gains focus, it reports this through
 * onFocusTopNavigation.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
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

/** The discover page's title row with the filter button. */
@Composable
fun DiscoverHeader(
    filterButtonFocusRequester: FocusRequester,
    filterPanelEntryFocusRequester: FocusRequester,
    filtersExpanded: Boolean,
    accent: Color,
    onFocusTopNavigation: () -> Unit,
    onToggleFilters: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.category_title),
            color = AulamaTvColors.textPrimary,
            style = MaterialTheme.typography.headlineSmall,
        )
        // A click only calls onToggleFilters. The expanded flag is owned by the caller and comes
        // back in as filtersExpanded, which drives both the tick and the down target.
        DiscoverOptionChip(
            label = stringResource(R.string.category_filter),
            selected = filtersExpanded,
            accent = accent,
            onClick = onToggleFilters,
            modifier = Modifier
                .focusRequester(filterButtonFocusRequester)
                .focusProperties { if (filtersExpanded) down = filterPanelEntryFocusRequester },
            onFocused = onFocusTopNavigation,
        )
    }
}
