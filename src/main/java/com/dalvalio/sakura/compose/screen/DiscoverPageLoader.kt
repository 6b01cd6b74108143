package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimePageData
import com.dalvalio.sakura.data.NamedValue

/** Loads one 1-based page of the discover grid for the applied filters. */
interface DiscoverPageLoader {
    suspend fun load(filters: List<NamedValue<String>>, page: Int): AnimePageData
}
