/*
 * Launches the system speech recogniser through an activity-result launcher and tracks the
 * listening state in one shared MutableState. rememberSpeechInput hands that same state to the
 * SpeechInput it returns and to the SpeechResultCallback it registers on the launcher. Invoking
 * the SpeechInput marks listening and opens the recogniser. The callback later ends listening and
 * passes on any recognised text. If no recogniser is installed, the attempt ends at once with the
 * error message as state.
 */
package com.dalvalio.sakura.compose.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.dalvalio.sakura.compose.common.SpeechToTextState

/**
 * Voice keyword entry through the system recogniser, which brings its own microphone prompt and
 * permission, so the app needs no audio permission. Invoking it starts listening.
 */
internal class SpeechInput(
    val state: MutableState<SpeechToTextState>,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val prompt: String,
    private val unavailableMessage: String,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
        // Set before launching so the UI shows listening while the recogniser opens. If launch
        // throws, the catch overwrites it, so isSpeaking does not stay true.
        state.value = SpeechToTextState(isSpeaking = true)
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            // TVs without a recogniser: say so instead of doing nothing.
            state.value = SpeechToTextState(error = unavailableMessage)
        }
    }
}

@Composable
internal fun rememberSpeechInput(prompt: String, unavailableMessage: String, onText: (String) -> Unit): SpeechInput {
    val state = remember { mutableStateOf(SpeechToTextState()) }
    // The callback writes the same `state` the returned SpeechInput exposes, which is how a result
    // ends the listening shown by the caller.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SpeechResultCallback(state, onText),
    )
    // Built anew on each recomposition. State and launcher are remembered, while prompt and
    // message follow the latest arguments.
    return SpeechInput(state, launcher, prompt, unavailableMessage)
}
