/*
 * Routes each screen call to one catalogue from a fixed source list and passes the other arguments
 * through unchanged. Lookup is a linear scan by sourceId that takes the first match, so the list
 * order decides both the default source and which of two equal ids wins. The class holds no state
 * beyond that list, and every call resolves its source anew.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.auth.AulamaPlaybackProvider
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePageData
import com.dalvalio.sakura.data.HomePageData
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.data.UpdateTimeLine
import com.dalvalio.sakura.data.VideoUrlData

/**
 * The screens' one entry to the catalogues: each call goes to the source named by sourceId. A
 * blank or unknown id (old history rows, a missing intent extra) falls back to the first source.
 */
class WebPageRepository(private val sources: List<AnimeSource>) {
    /**
     * Checked at construction, so first() in defaultSourceId and source() cannot throw later.
     */
    init {
        require(sources.isNotEmpty()) { "WebPageRepository needs at least one source" }
    }

    val defaultSourceId: String get() = sources.first().sourceId

    /**
     * Normalises an id before it is stored: null or an id no source has gives the first source's
     * id, while a known id comes back as itself.
     */
    fun sourceIdOrDefault(sourceId: String?): String = source(sourceId).sourceId

    /**
     * The comparison is exact and case-sensitive; null never matches, so it always takes the
     * fallback.
     */
    private fun source(sourceId: String?): AnimeSource =
        sources.firstOrNull { it.sourceId == sourceId } ?: sources.first()

    suspend fun fetchHomePage(sourceId: String): HomePageData = source(sourceId).fetchHomePage()

    suspend fun search(keyword: String, page: Int, sourceId: String): AnimePageData =
        source(sourceId).search(keyword, page)

    suspend fun fetchCategoryGroups(filters: List<NamedValue<String>>, sourceId: String): List<VideoCategoryGroup> =
        source(sourceId).fetchCategoryGroups(filters)

    suspend fun queryByCategory(filters: List<NamedValue<String>>, page: Int, sourceId: String): AnimePageData =
        source(sourceId).queryByCategory(filters, page)

    suspend fun fetchUpdateTimeline(sourceId: String): UpdateTimeLine = source(sourceId).fetchUpdateTimeline()

    suspend fun fetchDetailPage(animeId: String, sourceId: String): AnimeDetailPageData =
        source(sourceId).fetchDetailPage(animeId)

    /**
     * animeId is passed on, though CycaniSource resolves the stream from episodeId alone.
     */
    suspend fun fetchVideoUrl(episodeId: String, sourceId: String, animeId: String): Resource<VideoUrlData> =
        source(sourceId).fetchVideoUrl(episodeId, animeId)

    suspend fun fetchSynopsis(animeId: String, sourceId: String): String = source(sourceId).fetchSynopsis(animeId)

    suspend fun fetchPlaybackProviders(animeId: String, sourceId: String): List<AulamaPlaybackProvider> =
        source(sourceId).fetchPlaybackProviders(animeId)
}
