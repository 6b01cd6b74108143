package com.dalvalio.sakura.detail

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.HeroPreviewSpec
import com.dalvalio.sakura.player.NavigateToPlayerArg

/**
 * Builds the muted preview of a focused related anime from its first episode of the default line;
 * null when it has no episode or no playable stream, so the backdrop simply stays a still image.
 */
internal suspend fun DetailPageViewModel.prepareRelatedPreview(anime: AnimeData, generation: Long): HeroPreviewSpec? {
    val lookupSourceId = anime.sourceId.ifBlank { sourceId }
    val detail = detailCache.get(lookupSourceId, anime.id)?.detail
        ?: repository.fetchDetailPage(anime.id, lookupSourceId).also { detailCache.put(lookupSourceId, it) }
    val playlistIndex = detail.defaultPlayListIndex.takeIf { detail.playLists.getOrNull(it)?.episodeList?.isNotEmpty() == true }
        ?: detail.playLists.indexOfFirst { it.episodeList.isNotEmpty() }.takeIf { it >= 0 }
        ?: return null
    val playlist = detail.playLists[playlistIndex]
    val episode = ExactEpisodeSelector(playlist).first()
    val stream = repository.fetchVideoUrl(episode.episodeId, lookupSourceId, anime.id).getOrNull() ?: return null
    val cover = detail.imageUrl.ifBlank { anime.imageUrl }
    return HeroPreviewSpec(
        cacheKey = "related:$lookupSourceId:${anime.id}:${episode.episodeId}:$generation",
        videoUrl = stream.url,
        videoHeaders = stream.headers,
        startPositionMs = 0L,
        coverUrl = cover,
        navigationArg = NavigateToPlayerArg(
            detail.animeName.ifBlank { anime.title }, anime.id, cover, 0, playlist.episodeList,
            lookupSourceId, detail.playLists, playlistIndex,
        ),
    )
}
