package com.dalvalio.sakura.compose.screen

import android.app.Activity
import android.speech.RecognizerIntent
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.compose.common.SpeechToTextState

/**
 * Takes the recogniser's best guess; a cancelled or empty result only ends the listening state, so
 * the typed keyword stays as it was.
 */
internal class SpeechResultCallback(
    private val state: MutableState<SpeechToTextState>,
    private val onText: (String) -> Unit,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        val text = result.data
            ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?.firstOrNull { it.isNotBlank() }
            .takeIf { result.resultCode == Activity.RESULT_OK }
        state.value = SpeechToTextState(text = text.orEmpty(), isSpeaking = false)
        if (text != null) onText(text)
    }
}
