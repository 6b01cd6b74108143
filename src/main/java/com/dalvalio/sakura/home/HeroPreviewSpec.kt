package com.dalvalio.sakura.home

import com.dalvalio.sakura.player.NavigateToPlayerArg

/** What the hero's muted preview plays, and where Enter on the hero goes (the player). */
data class HeroPreviewSpec(
    val cacheKey: String,
    val videoUrl: String,
    val videoHeaders: Map<String, String>,
    val startPositionMs: Long,
    val coverUrl: String,
    val navigationArg: NavigateToPlayerArg,
) {
    // HeroPreviewPlayer reads the same values under these names.
    val key: String get() = cacheKey
    val posterUrl: String get() = coverUrl
}
