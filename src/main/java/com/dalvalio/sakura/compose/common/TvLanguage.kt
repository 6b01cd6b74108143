/*
 * Chooses between Traditional and Simplified Chinese and provides the choice through a composition
 * local, which localizedText uses to convert strings.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import java.util.Locale

enum class TvLanguage(val storageValue: String) {
    Traditional("zh-Hant"),
    Simplified("zh-Hans");

    companion object {
        /**
         * Non-Chinese tags give Traditional. An explicit script decides next, then the region:
         * "zh_TW" gives Traditional and "zh-CN" gives Simplified.
         */
        internal fun fromSystemLanguageTag(languageTag: String): TvLanguage {
            // Underscores become hyphens because forLanguageTag reads only hyphen-separated tags.
            val locale = Locale.forLanguageTag(languageTag.replace('_', '-'))
            if (locale.language != "zh") return Traditional
            if (locale.script.equals("Hant", ignoreCase = true)) return Traditional
            if (locale.script.equals("Hans", ignoreCase = true)) return Simplified
            return if (locale.country.uppercase(Locale.ROOT) in setOf("TW", "HK", "MO")) {
                Traditional
            } else {
                Simplified
            }
        }
    }
}

val LocalTvLanguage = compositionLocalOf { TvLanguage.Traditional }

@Composable
fun localizedText(text: String): String {
    val language = LocalTvLanguage.current
    val ready by ChineseText.ready.collectAsState()
    // Keying on ready makes the text convert again once ChineseText.ready changes.
    return remember(text, language, ready) { ChineseText.convert(text, language) }
}
