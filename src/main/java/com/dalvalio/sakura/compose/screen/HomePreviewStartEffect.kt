/*
 * Runs the delayed start of a hero preview. It cancels any running preview and resets the idle,
 * armed and first-frame flags, then arms a preview for the hero after two 1500 ms waits if
 * shouldStartPreview allows it. The idle flag turns on after the first wait.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.HomeViewModel
import com.dalvalio.sakura.home.shouldStartPreview

import kotlinx.coroutines.delay

internal suspend fun homePreviewStartEffect(
    viewModel: HomeViewModel,
    hero: AnimeData?,
    previewSession: MutableState<Int>,
    previewIdle: MutableState<Boolean>,
    previewArmed: MutableState<Boolean>,
    previewFirstFrameReady: MutableState<Boolean>,
    isScreenResumed: MutableState<Boolean>,
    focusedRowIndex: MutableState<Int?>,
    previewEnabled: State<Boolean>,
) {
    // Read before any suspension so that a session change during the waits can be detected
    // afterwards.
    val session = previewSession.value
    viewModel.cancelHeroPreview()
    previewIdle.value = false
    previewArmed.value = false
    previewFirstFrameReady.value = false
    // With no hero, the flags stay reset and no preview is prepared.
    val targetHero = hero ?: return
    delay(1500)
    previewIdle.value = true
    delay(1500)
    // The preview only starts if the session captured before the delays is still current.
    if (shouldStartPreview(
            previewSession = session,
            currentPreviewSession = previewSession.value,
            isScreenResumed = isScreenResumed.value,
            hasFocusedRow = focusedRowIndex.value != null,
            previewEnabled = previewEnabled.value,
        )
    ) {
        viewModel.prepareHeroPreview(targetHero)
        previewArmed.value = true
    }
}
