/*
 * Groups a source's home page content into named lists of AnimeData.
 */
package com.dalvalio.sakura.data

data class HomePageData(
    val sourceId: String,
    val seriesList: List<NamedValue<List<AnimeData>>>
)
