/*
 * Turns key events on the related-videos row into carousel moves, upward navigation or a video
 * click, and returns true when the event is consumed. Right and left key-downs push +1 and -1 into
 * moveEvents with tryEmit, which does not suspend. Up calls onNavigateUp, and down is consumed
 * without any effect.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.dalvalio.sakura.data.AnimeData
import kotlinx.coroutines.flow.MutableSharedFlow

internal class RelatedKeyHandler(
  private val consumeRapidRepeat: (KeyEvent) -> Boolean,
  private val moveEvents: MutableSharedFlow<Int>,
  private val onNavigateUp: () -> Unit,
  private val onVideoClick: (AnimeData) -> Unit,
  private val selectedVideo: AnimeData,
) : (KeyEvent) -> Boolean {
  override fun invoke(keyEvent: KeyEvent): Boolean {
    // Rapid key repeats are swallowed before any navigation happens.
    if (consumeRapidRepeat(keyEvent)) return true
    when {
      keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight -> {
        moveEvents.tryEmit(1)
      }
      keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft -> {
        moveEvents.tryEmit(-1)
      }
      keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp -> {
        onNavigateUp()
      }
      keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionDown -> Unit
      // Selection fires on key-up, and the next branch swallows every other center or Enter event,
      // such as key-down, so those keys are always consumed here.
      keyEvent.type == KeyEventType.KeyUp &&
        (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter) -> {
        onVideoClick(selectedVideo)
      }
      keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter -> Unit
      else -> return false
    }
    return true
  }
}
