package com.dalvalio.sakura.compose.common

import android.icu.text.Transliterator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.concurrent.thread

/**
 * Traditional/Simplified conversion through the platform ICU transliterators. Building them reads
 * ICU rule data, which is slow, so it happens once on a background thread; until [ready] turns
 * true text is shown unchanged and composables re-convert when it flips.
 */
object ChineseText {
    private val readyState = MutableStateFlow(false)
    val ready: StateFlow<Boolean> = readyState.asStateFlow()

    @Volatile private var toTraditional: Transliterator? = null
    @Volatile private var toSimplified: Transliterator? = null

    init {
        thread(isDaemon = true, name = "chinese-text") {
            // Without ICU rule data the app keeps the catalogue's own script rather than crashing.
            runCatching {
                toTraditional = Transliterator.getInstance("Hans-Hant")
                toSimplified = Transliterator.getInstance("Hant-Hans")
                readyState.value = true
            }
        }
    }

    fun convert(text: String, language: TvLanguage): String {
        if (text.isEmpty()) return text
        val transliterator = when (language) {
            TvLanguage.Traditional -> toTraditional
            TvLanguage.Simplified -> toSimplified
        } ?: return text
        // Transliterator instances are not thread-safe.
        return synchronized(transliterator) { transliterator.transliterate(text) }
    }
}
