/*
 * Saves the score in the given scope, setting saving and clearing failed first. A thrown exception
 * counts as false and sets failed, while success dismisses.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveRatingClick(
  private val scope: CoroutineScope,
  private val saving: MutableState<Boolean>,
  private val failed: MutableState<Boolean>,
  private val onDismiss: () -> Unit,
  private val onSave: suspend (Int) -> Boolean,
  private val score: Int,
) : () -> Unit {
  override fun invoke() {
    saving.value = true
    failed.value = false
    scope.launch {
      val saved = runCatching { onSave(score) }.getOrDefault(false)
      saving.value = false
      if (saved) onDismiss() else failed.value = true
    }
  }
}
