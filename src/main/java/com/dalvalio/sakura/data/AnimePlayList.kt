/*
 * Named, Java-serializable episode list; defaultPlayList stays false unless the caller sets it.
 */
package com.dalvalio.sakura.data

import java.io.Serializable

data class AnimePlayList(
    val name: String,
    val episodeList: List<AnimePlayListEpisode>,
    val defaultPlayList: Boolean = false,
) : Serializable
