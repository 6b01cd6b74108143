/*
 * Lays out one horizontally scrolling chip row for each category group, labelled with the group
 * name, and ticks the chosen option. The chosen value is read from selectedValues by group key,
 * falling back to the group's default. The panel keeps no state of its own: clicks report (group
 * key, option value) through onSelect, and the caller passes the new map back in. Focus links tie
 * the rows into the screen around them: up from the first row goes to the filter button, down from
 * the last row goes to Apply, and each row's requester sits on its ticked chip.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.home.CategoryGroupWrapper

/** One chip row per filter group (type, then genre and year of that type). */
@Composable
fun DiscoverFilterPanel(
    categoryGroups: List<CategoryGroupWrapper>,
    selectedValues: Map<String, String>,
    groupFocusRequesters: List<FocusRequester>,
    filterButtonFocusRequester: FocusRequester,
    applyFocusRequester: FocusRequester,
    accent: Color,
    onSelect: (String, String) -> Unit,
    onFocusTopNavigation: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // groupIndex also indexes groupFocusRequesters. If that list is shorter, the extra rows
        // simply get no requester, because the lookup uses getOrNull.
        categoryGroups.forEachIndexed { groupIndex, group ->
            val chosen = selectedValues[group.key] ?: group.defaultValue
            // A choice the new groups no longer offer falls back to the first option.
            val chosenIndex = group.categories.indexOfFirst { it.value == chosen }.coerceAtLeast(0)
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed 72 dp label width keeps the first chips of all rows lined up.
                Text(
                    text = localizedText(group.name),
                    color = AulamaTvColors.textSecondary,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.width(72.dp),
                )
                group.categories.forEachIndexed { optionIndex, option ->
                    var chipModifier: Modifier = Modifier.focusProperties {
                        // Only up and down are overridden. Left and right use the default focus
                        // search along the row.
                        if (groupIndex == 0) up = filterButtonFocusRequester
                        // With a single group, that row gets both the up and the down target.
                        if (groupIndex == categoryGroups.lastIndex) down = applyFocusRequester
                    }
                    // If no option matches, chosenIndex is 0. For example, a chosen "2019" among
                    // [All, 2020, 2021] ticks "All", and "All" takes the row's requester.
                    if (optionIndex == chosenIndex) {
                        // Only the ticked chip carries the row's requester, so focus sent to a
                        // group lands on its current choice.
                        groupFocusRequesters.getOrNull(groupIndex)?.let { chipModifier = chipModifier.focusRequester(it) }
                    }
                    // Any chip gaining focus calls onFocusTopNavigation, so the caller counts the
                    // panel as part of the top navigation zone.
                    DiscoverOptionChip(
                        label = option.label,
                        selected = optionIndex == chosenIndex,
                        accent = accent,
                        onClick = { onSelect(group.key, option.value) },
                        modifier = chipModifier,
                        onFocused = onFocusTopNavigation,
                    )
                }
            }
        }
    }
}
