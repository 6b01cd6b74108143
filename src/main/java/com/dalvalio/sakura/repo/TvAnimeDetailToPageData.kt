package com.dalvalio.sakura.repo

import com.dalvalio.sakura.auth.TvAnimeDetailPayload
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode

/**
 * The signed-in Aulama detail as a detail page: each Cycani line becomes a play list whose
 * episodes resolve through their section id. Null when the payload has no catalogue item.
 */
fun tvAnimeDetailToPageData(animeId: String, payload: TvAnimeDetailPayload): AnimeDetailPageData? {
    val item = payload.catalogItem ?: return null
    val playLists = payload.cycaniPlayLists.mapNotNull { line ->
        val episodes = line.episodes.filter { it.sectionId.isNotBlank() }
            .map { AnimePlayListEpisode(it.label, cycaniSectionEpisodeId(it.sectionId)) }
        episodes.takeIf { it.isNotEmpty() }?.let { AnimePlayList(line.name.ifBlank { line.sourceCode }, it) }
    }.mapIndexed { index, playList -> playList.copy(defaultPlayList = index == 0) }
    return AnimeDetailPageData(
        animeId = item.id.ifBlank { animeId },
        animeName = item.title,
        description = item.description,
        imageUrl = item.imageUrl,
        playLists = playLists,
        otherAnimeList = (payload.related + payload.recommendations)
            .distinctBy { it.sourceId to it.id }
            .filterNot { it.id == animeId || isSuppressedAnime(it) },
        year = item.year,
        tags = item.tags,
    )
}
