/*
 * Function object that yields a playlist's episodes lazily in list order, with no filtering or
 * reordering.
 */
package com.dalvalio.sakura.detail

import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode

internal object ExactEpisodeSelector : (AnimePlayList) -> Sequence<AnimePlayListEpisode> {
    override fun invoke(playlist: AnimePlayList): Sequence<AnimePlayListEpisode> {
        return playlist.episodeList.asSequence()
    }
}
