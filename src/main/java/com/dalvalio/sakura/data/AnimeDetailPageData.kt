package com.dalvalio.sakura.data

/**
 * One anime's detail page. A data class with defaults so Gson can store it in the detail cache
 * and callers can replace single fields with copy().
 */
data class AnimeDetailPageData(
    val animeId: String,
    val animeName: String,
    val description: String = "",
    val imageUrl: String = "",
    val playLists: List<AnimePlayList> = emptyList(),
    val defaultPlayListIndex: Int = 0,
    val otherAnimeList: List<AnimeData> = emptyList(),
    val nativeDanmakuId: Pair<Int, Int> = 0 to 0,
    val year: String = "",
    val tags: String = "",
)
