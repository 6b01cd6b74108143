package com.dalvalio.sakura.compose.common

import android.content.Context
import com.dalvalio.sakura.update.TvUpdateChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

/**
 * The account dialog's settings (language, hero preview autoplay, update channel), kept in
 * SharedPreferences so they survive restarts, and exposed as flows so the theme and home react
 * at once. One instance per process (Koin single).
 */
class TvSettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("tv_settings", Context.MODE_PRIVATE)

    // Without a saved choice the device locale decides (zh-CN → Simplified, others Traditional).
    private val languageState = MutableStateFlow(
        TvLanguage.entries.firstOrNull { it.storageValue == prefs.getString(KEY_LANGUAGE, null) }
            ?: TvLanguage.fromSystemLanguageTag(Locale.getDefault().toLanguageTag())
    )
    val language: StateFlow<TvLanguage> = languageState.asStateFlow()

    private val previewState = MutableStateFlow(prefs.getBoolean(KEY_PREVIEW, true))
    val heroPreviewEnabled: StateFlow<Boolean> = previewState.asStateFlow()

    private val channelState = MutableStateFlow(
        TvUpdateChannel.entries.firstOrNull { it.name == prefs.getString(KEY_CHANNEL, null) } ?: TvUpdateChannel.STABLE
    )
    val updateChannel: StateFlow<TvUpdateChannel> = channelState.asStateFlow()

    fun setLanguage(language: TvLanguage) {
        prefs.edit().putString(KEY_LANGUAGE, language.storageValue).apply()
        languageState.value = language
    }

    fun setHeroPreviewEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_PREVIEW, enabled).apply()
        previewState.value = enabled
    }

    fun setUpdateChannel(channel: TvUpdateChannel) {
        prefs.edit().putString(KEY_CHANNEL, channel.name).apply()
        channelState.value = channel
    }

    private companion object {
        const val KEY_LANGUAGE = "language"
        const val KEY_PREVIEW = "hero_preview_enabled"
        const val KEY_CHANNEL = "update_channel"
    }
}
