package com.dalvalio.sakura.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/**
 * Traditional applies when no value is provided.
 */
val LocalTvLanguage = compositionLocalOf { TvLanguage.Traditional }

@Composable
fun localizedText(text: String): String {
    val language = LocalTvLanguage.current
    val ready by ChineseText.ready.collectAsState()
    // ready is a key, so text is converted again once ChineseText becomes ready.
    return remember(text, language, ready) { ChineseText.convert(text, language) }
}
