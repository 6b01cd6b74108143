package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.Immutable
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.room.VideoHistoryEntity

/** One library carousel (history or favourites; */
@Immutable
data class LibraryRow(
    val key: String,
    val videos: List<AnimeData>,
    val historyByAnime: Map<String, VideoHistoryEntity>,
    val showProgress: Boolean,
)
