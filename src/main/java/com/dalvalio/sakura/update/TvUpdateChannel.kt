package com.dalvalio.sakura.update

/** Where releases come from: the stable feed or the beta feed (the choice is kept by TvSettingsStore). */
enum class TvUpdateChannel(val feedUrl: String) {
    STABLE("https://update-host.example/sakura-tv/release.json"),
    BETA("https://update-host.example/sakura-tv/beta.json");

    fun toggled(): TvUpdateChannel = if (this == STABLE) BETA else STABLE
}
