/*
 * Pairs the episode and episodeId strings, and must be Serializable because AnimePlayList holds a
 * list of these.
 */
package com.dalvalio.sakura.data

import java.io.Serializable

data class AnimePlayListEpisode(
    val episode: String,
    val episodeId: String,
) : Serializable
