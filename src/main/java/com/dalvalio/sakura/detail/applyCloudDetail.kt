package com.dalvalio.sakura.detail

import com.dalvalio.sakura.auth.TvAnimeDetailPayload
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode
import com.dalvalio.sakura.repo.cycaniSectionEpisodeId

/**
 * Enriches a catalogue detail with the signed-in API's view: blank texts and art are filled from
 * its catalogue item, Cycani lines the catalogue lacks are added, and its related items and
 * recommendations follow the catalogue's own related list (never the anime itself).
 */
internal fun AnimeDetailPageData.applyCloudDetail(payload: TvAnimeDetailPayload, sourceId: String): AnimeDetailPageData {
    val item = payload.catalogItem
    val knownLines = playLists.map { it.name }.toSet()
    val cloudLines = payload.cycaniPlayLists
        .filter { it.episodes.isNotEmpty() && it.name !in knownLines }
        .map { line ->
            AnimePlayList(line.name, line.episodes.map { AnimePlayListEpisode(it.label, cycaniSectionEpisodeId(it.sectionId)) })
        }
    val related = mergeRelatedAnime(payload.related + payload.recommendations, otherAnimeList, sourceId)
        .filterNot { it.id == animeId }
    return copy(
        animeName = animeName.ifBlank { item?.title.orEmpty() },
        description = description.ifBlank { item?.description.orEmpty() },
        imageUrl = imageUrl.ifBlank { item?.imageUrl.orEmpty() },
        year = year.ifBlank { item?.year.orEmpty() },
        tags = tags.ifBlank { item?.tags.orEmpty() },
        playLists = playLists + cloudLines,
        otherAnimeList = related,
    )
}
