package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData

/** A home card took focus: which row it is in and what it shows (the hero candidate). */
data class FocusedCardEvent(val rowIndex: Int, val video: AnimeData)
