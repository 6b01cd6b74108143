/*
 * Passes focus changes from one day's row into shared focus state, but only while that day is the
 * selected one; rows of other days cannot clear or set it.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class TimeLineRowFocusListener(
    private val dayIndex: Int,
    private val selectedDayIndex: MutableIntState,
    private val rowHasFocus: MutableState<Boolean>,
) : (@JvmSuppressWildcards Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        if (dayIndex == selectedDayIndex.intValue) {
            rowHasFocus.value = hasFocus
        }
    }
}
