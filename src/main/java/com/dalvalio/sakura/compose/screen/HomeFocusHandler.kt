/*
 * Reacts to a focused home card by stopping hero auto-rotation, counting a manual interaction and
 * moving the displayed and focused rows to the card's row, then publishes the card as focused hero
 * after a pause.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.shouldPublishFocusedHomeCard

import kotlinx.coroutines.delay

internal suspend fun homeFocusHandler(
    event: FocusedCardEvent,
    autoRotateHero: MutableState<Boolean>,
    heroManualInteractionCount: MutableState<Int>,
    displayedRowIndex: MutableState<Int>,
    focusedRowIndex: MutableState<Int?>,
    previewIdle: MutableState<Boolean>,
    focusedHero: MutableState<AnimeData?>,
) {
    autoRotateHero.value = false
    heroManualInteractionCount.value = heroManualInteractionCount.value + 1
    displayedRowIndex.value = event.rowIndex
    if (focusedRowIndex.value != event.rowIndex) {
        focusedRowIndex.value = event.rowIndex
    }
    if (previewIdle.value) previewIdle.value = false
    // Focus may change during this 220 ms wait, so the publish check reads the focused row afresh
    // afterwards.
    delay(220)
    if (!shouldPublishFocusedHomeCard(event.rowIndex, focusedRowIndex.value)) return
    focusedHero.value = event.video
}
