package com.dalvalio.sakura.player

import com.dalvalio.sakura.data.AnimePlayListEpisode

/** Where an episode sits in a line and which one plays after it. */
object EpisodePlaybackSequencePolicy {
    /** -1 when the id is not in the list; callers clamp it. */
    fun indexOfEpisode(episodes: List<AnimePlayListEpisode>, episodeId: String): Int =
        episodes.indexOfFirst { it.episodeId == episodeId }

    /** The episode after [current], or null when [current] is the last one (the season ends). */
    fun nextIndex(current: Int, size: Int): Int? = (current + 1).takeIf { current >= 0 && it < size }
}
