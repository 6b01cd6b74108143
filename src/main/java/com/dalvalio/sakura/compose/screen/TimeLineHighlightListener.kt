/*
 * Records which anime is highlighted, but only for the day row whose index matches the selected
 * day; calls from other days' rows change nothing.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableIntState

internal class TimeLineHighlightListener(
    private val dayIndex: Int,
    private val selectedDayIndex: MutableIntState,
    private val highlightedAnimeIndex: MutableIntState,
) : (@JvmSuppressWildcards Int) -> Unit {
    override fun invoke(index: Int) {
        if (dayIndex == selectedDayIndex.intValue) {
            highlightedAnimeIndex.intValue = index
        }
    }
}
