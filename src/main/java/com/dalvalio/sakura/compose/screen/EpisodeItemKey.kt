package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimePlayListEpisode

/**
 * Lazy key of the episode at local index i of the shown range; the absolute index is part of it
 * because a source may list one episode id twice.
 */
internal class EpisodeItemKey(
    private val episodes: List<AnimePlayListEpisode>,
    private val rangeStart: Int,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val absolute = rangeStart + index
        return "$absolute:${episodes[absolute].episodeId}"
    }
}
