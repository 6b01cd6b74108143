/*
 * Builds a hero preview spec by fetching the anime's detail page, picking an episode with
 * selectPreviewEpisode, and then resolving that episode's video URL. Only a successful URL yields
 * a spec. An error or a still-loading result throws PreviewPreparationException, which
 * prepareHeroPreview's retry and recovery absorb.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.player.NavigateToPlayerArg

internal suspend fun HomeViewModel.prepareHeroSpec(
    anime: AnimeData,
    descriptionKey: String,
    requestGeneration: Long
): HeroPreviewSpec {
    val detail = repository.fetchDetailPage(
        anime.id,
        anime.sourceId
    )
    val target = selectPreviewEpisode(detail, anime.id, anime.sourceId)
    return when (val previewSource = repository.fetchVideoUrl(target.episode.episodeId, anime.sourceId, anime.id)) {
        is Resource.Success -> {
            // A blank detail name or cover falls back to the row item's title or image.
            val navigationArg = NavigateToPlayerArg(
                animeName = detail.animeName.ifBlank { anime.title },
                animeId = anime.id,
                coverUrl = detail.imageUrl.ifBlank { anime.imageUrl },
                episodeIndex = target.playIndex,
                episodeList = target.playlist,
                sourceId = anime.sourceId,
                playLists = detail.playLists,
                playlistIndex = target.playlistIndex
            )
            // The request generation is part of the key, so each prepareHeroPreview call gets a
            // distinct key, even for the same anime and episode.
            HeroPreviewSpec(
                cacheKey = "$descriptionKey:${target.episode.episodeId}:$requestGeneration",
                videoUrl = previewSource.data.url,
                videoHeaders = previewSource.data.headers,
                startPositionMs = target.startPositionMs,
                coverUrl = navigationArg.coverUrl,
                navigationArg = navigationArg
            )
        }
        is Resource.Error -> throw HomeViewModel.PreviewPreparationException(previewSource.message)
        is Resource.Loading -> throw HomeViewModel.PreviewPreparationException("預覽影片尚未準備好")
    }
}
