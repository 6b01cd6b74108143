/*
 * Tracks whether the row or any of its children holds focus and acts only when that changes. It
 * may publish the selected video through shouldPublishDetailRelatedSelection, then stores the new
 * state and tells onRowFocusChanged.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import com.dalvalio.sakura.data.AnimeData

internal class RowFocusListener(
  private val selectedVideo: AnimeData,
  private val onRowFocusChanged: (Boolean) -> Unit,
  private val rowFocused: MutableState<Boolean>,
  private val publishFocusedVideo: State<(AnimeData) -> Unit>,
) : (FocusState) -> Unit {
  override fun invoke(focusState: FocusState) {
    // hasFocus also counts focus held by a child, not just by the row itself.
    val nowFocused = focusState.isFocused || focusState.hasFocus
    val wasFocused = rowFocused.value
    if (nowFocused == wasFocused) return
    if (shouldPublishDetailRelatedSelection(wasFocused, nowFocused)) {
      publishFocusedVideo.value(selectedVideo)
    }
    rowFocused.value = nowFocused
    onRowFocusChanged(nowFocused)
  }
}
