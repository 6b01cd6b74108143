package com.dalvalio.sakura.compose.common

import java.util.Locale

enum class TvLanguage(val storageValue: String) {
    Traditional("zh-Hant"),
    Simplified("zh-Hans");

    companion object {
        internal fun fromSystemLanguageTag(languageTag: String): TvLanguage {
            // Underscores become hyphens so tags like "zh_TW" parse.
            val locale = Locale.forLanguageTag(languageTag.replace('_', '-'))
            // Any non-Chinese language falls back to Traditional.
            if (locale.language != "zh") return Traditional
            if (locale.script.equals("Hant", ignoreCase = true)) return Traditional
            if (locale.script.equals("Hans", ignoreCase = true)) return Simplified
            // Without a script, the region decides. "zh-CN" or a bare "zh" gives Simplified.
            return if (locale.country.uppercase(Locale.ROOT) in setOf("TW", "HK", "MO")) {
                Traditional
            } else {
                Simplified
            }
        }
    }
}
