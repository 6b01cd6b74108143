package com.dalvalio.sakura.detail

import com.dalvalio.sakura.data.AnimeData

/**
 * Fresh related items first (the catalogue's current order), then cached ones the fresh list no
 * longer has, so a short or failed related fetch does not empty the row. Blank source ids take
 * the page's source, and each (source, id) appears once.
 */
fun mergeRelatedAnime(cached: List<AnimeData>, fresh: List<AnimeData>, sourceId: String): List<AnimeData> =
    (fresh + cached)
        .map { if (it.sourceId.isBlank()) it.copy(sourceId = sourceId) else it }
        .filter { it.id.isNotBlank() }
        .distinctBy { it.sourceId to it.id }
