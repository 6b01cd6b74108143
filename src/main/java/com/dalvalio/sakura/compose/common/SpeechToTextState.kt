/*
 * Immutable value holding text, a speaking flag and a nullable error; data-class copy produces
 * changed instances.
 */
package com.dalvalio.sakura.compose.common

data class SpeechToTextState(
    val text: String = "",
    val isSpeaking: Boolean = false,
    val error: String? = null
)
