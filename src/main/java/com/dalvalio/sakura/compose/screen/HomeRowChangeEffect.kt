/*
 * Moves the home screen's displayed row by step. It resolves the next row index, signals an
 * interaction and plays a nudge animation. Then it switches the displayed and focused row, snaps
 * the transition to its entry state and animates it settling. Each animation runs inside
 * coroutineScope, so it finishes before the code after it runs.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.home.nextHomeRowIndex

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun homeRowChangeEffect(
    step: Int,
    rows: List<NamedValue<List<AnimeData>>>,
    interactionEvents: MutableSharedFlow<Unit>,
    rowTransitionAlpha: Animatable<Float, AnimationVector1D>,
    rowTransitionOffset: Animatable<Float, AnimationVector1D>,
    displayedRowIndex: MutableState<Int>,
    focusedRowIndex: MutableState<Int?>,
    reducedMotion: Boolean,
) {
    if (rows.isEmpty()) return
    // A stale index past either end is clamped; for example, 7 with 5 rows becomes 4.
    val currentDisplayedRow = displayedRowIndex.value.coerceIn(rows.indices)
    // A null next index cancels the move with no event or animation.
    val nextRow = nextHomeRowIndex(currentDisplayedRow, step, rows.size) ?: return
    interactionEvents.tryEmit(Unit)
    coroutineScope {
        nudgeRow(
            rowTransitionAlpha = rowTransitionAlpha,
            rowTransitionOffset = rowTransitionOffset,
            delta = step,
        )
    }
    displayedRowIndex.value = nextRow
    focusedRowIndex.value = nextRow
    rowTransitionAlpha.snapTo(0.72f)
    // The new row enters at 0.72 alpha, offset 18 for a positive step, -18 otherwise.
    rowTransitionOffset.snapTo(if (step > 0) 18f else -18f)
    coroutineScope {
        fadeAndSettleRow(
            rowTransitionAlpha = rowTransitionAlpha,
            rowTransitionOffset = rowTransitionOffset,
            reducedMotion = reducedMotion,
        )
    }
}
