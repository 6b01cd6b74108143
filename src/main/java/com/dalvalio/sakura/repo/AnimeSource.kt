/*
 * Declares the suspending calls every catalogue answers, from home rows, search and filters to
 * detail, stream URL, synopsis and playback providers. In CycaniSource the keys of the groups from
 * fetchCategoryGroups come back as the NamedValue filters of queryByCategory, and the episode ids
 * in fetchDetailPage's play lists are what fetchVideoUrl takes.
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

/** One catalogue the app can browse; WebPageRepository picks it by [sourceId]. */
interface AnimeSource {
    /**
     * When two sources share an id, WebPageRepository only ever reaches the first of them.
     */
    val sourceId: String

    suspend fun fetchHomePage(): HomePageData

    suspend fun search(keyword: String, page: Int): AnimePageData

    suspend fun fetchCategoryGroups(filters: List<NamedValue<String>>): List<VideoCategoryGroup>

    suspend fun queryByCategory(filters: List<NamedValue<String>>, page: Int): AnimePageData

    suspend fun fetchUpdateTimeline(): UpdateTimeLine

    suspend fun fetchDetailPage(animeId: String): AnimeDetailPageData

    /**
     * CycaniSource reports failures here as Resource.Error instead of throwing.
     */
    suspend fun fetchVideoUrl(episodeId: String, animeId: String): Resource<VideoUrlData>

    suspend fun fetchSynopsis(animeId: String): String

    suspend fun fetchPlaybackProviders(animeId: String): List<AulamaPlaybackProvider>
}
