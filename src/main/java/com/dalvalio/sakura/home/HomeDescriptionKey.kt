package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.AnimeData

/** Ids repeat across sources, so the cache key carries both. */
fun AnimeData.homeDescriptionKey(): String = "$sourceId:$id"
