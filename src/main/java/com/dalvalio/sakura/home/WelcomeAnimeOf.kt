package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.HomePageData

/** Up to eight anime with artwork from the home rows, starting at a place the seed picks. */
internal fun welcomeAnimeOf(data: HomePageData?, seed: Int): List<AnimeData> {
    val candidates = data?.seriesList.orEmpty().flatMap { it.value }.filter { it.imageUrl.isNotBlank() }.distinctBy { it.imageUrl }
    if (candidates.isEmpty()) return emptyList()
    val start = Math.floorMod(seed, candidates.size)
    return (candidates.drop(start) + candidates.take(start)).take(8)
}
