package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

/**
 * A spoken keyword is shown in the field and searched at once, as a voice search on a TV is
 * expected to do.
 */
internal class VoiceKeywordAction(
    private val inputKeyword: MutableState<String>,
    private val onSearch: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(text: String) {
        inputKeyword.value = text
        onSearch(text)
    }
}
