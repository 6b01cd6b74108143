package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalvalio.sakura.data.AnimeData

/** A timeline poster is the library's poster card without watch progress. */
@Composable
internal fun TimelinePosterCard(anime: AnimeData, selected: Boolean, modifier: Modifier) =
    LibraryPosterCard(anime, null, true, false, selected, modifier)
