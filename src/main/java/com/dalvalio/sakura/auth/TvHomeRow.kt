package com.dalvalio.sakura.auth

import com.dalvalio.sakura.data.AnimeData

data class TvHomeRow(
    val title: String = "",
    val items: List<AnimeData> = emptyList(),
)
