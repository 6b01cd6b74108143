/*
 * Lays out one chip per schedule day. Focusing a chip selects its day, clicking one moves focus
 * down to the row, and DOWN from any chip also targets the row. Labels come from the weekday
 * resources when there are exactly seven days; otherwise the schedule's own labels are used.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.safelyRequestFocus

/**
 * Used by position, so index 0 is Monday. They only apply when the schedule has exactly these
 * seven days.
 */
private val weekdayTitles = intArrayOf(
    R.string.timeline_monday, R.string.timeline_tuesday, R.string.timeline_wednesday, R.string.timeline_thursday,
    R.string.timeline_friday, R.string.timeline_saturday, R.string.timeline_sunday,
)

/** One tab per schedule day (Monday first). */
@Composable
internal fun TimelineDayTabs(
    dayLabels: List<String>,
    selectedDayIndex: MutableIntState,
    tabFocusRequesters: List<FocusRequester>,
    rowFocusRequester: FocusRequester,
    onSelectDay: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // tabFocusRequesters needs an entry for every label; TimelineContent builds one per day.
        // The onFocused guard keeps focus returning to the current tab from resetting its
        // highlight.
        dayLabels.forEachIndexed { day, label ->
            DiscoverOptionChip(
                label = if (dayLabels.size == weekdayTitles.size) stringResource(weekdayTitles[day]) else label,
                selected = day == selectedDayIndex.intValue,
                accent = AulamaTvColors.accent,
                onClick = { rowFocusRequester.safelyRequestFocus() },
                modifier = Modifier
                    .focusRequester(tabFocusRequesters[day])
                    .focusProperties { down = rowFocusRequester },
                onFocused = { if (selectedDayIndex.intValue != day) onSelectDay(day) },
            )
        }
    }
}
