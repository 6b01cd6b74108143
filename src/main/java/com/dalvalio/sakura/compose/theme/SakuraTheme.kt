package com.dalvalio.sakura.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.tv.material3.MaterialTheme
import com.dalvalio.sakura.compose.common.LocalTvLanguage
import com.dalvalio.sakura.compose.common.TvSettingsStore
import org.koin.androidx.compose.get

/**
 * The app theme: dark TV colours and type, plus the saved Traditional/Simplified choice as
 * [LocalTvLanguage], so every localizedText call follows the account dialog's setting.
 */
@Composable
fun SakuraTheme(content: @Composable () -> Unit) {
    val settings = get<TvSettingsStore>()
    val language by settings.language.collectAsState()
    MaterialTheme(colorScheme = sakuraColorScheme, typography = sakuraTypography(language)) {
        CompositionLocalProvider(LocalTvLanguage provides language, content = content)
    }
}
