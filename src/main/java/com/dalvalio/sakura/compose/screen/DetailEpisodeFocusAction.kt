/*
 * Writes the index of the focused episode row into shared Compose state; the episode argument is
 * not used.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

import com.dalvalio.sakura.data.AnimePlayListEpisode

internal class DetailEpisodeFocusAction(
    private val focusedEpisodeIndex: MutableState<Int>,
) : (Int, AnimePlayListEpisode) -> Unit {
    override fun invoke(index: Int, episode: AnimePlayListEpisode) {
        focusedEpisodeIndex.value = index
    }
}
