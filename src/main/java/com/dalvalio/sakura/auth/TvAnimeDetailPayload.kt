/*
 * Immutable holder for one title's detail data: the catalog entry, episode labels, play lists,
 * per-provider episode counts and related lists.
 */
package com.dalvalio.sakura.auth

import com.dalvalio.sakura.data.AnimeData

/**
 * Every property has a default, so a payload can be built with no arguments.
 */
data class TvAnimeDetailPayload(
    val catalogItem: AnimeData? = null,
    val episodeLabels: List<String> = emptyList(),
    val cycaniPlayLists: List<TvCycaniPlayList> = emptyList(),
    val providerEpisodeCounts: Map<String, Int> = emptyMap(),
    val infoList: List<String> = emptyList(),
    val related: List<AnimeData> = emptyList(),
    val recommendations: List<AnimeData> = emptyList(),
    val personalizedRecommendations: Boolean = false,
    val completion: SeriesCompletion = SeriesCompletion(),
)
