package com.dalvalio.sakura.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.FavoritePayload
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.auth.recoverUnlessCancelled
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.HomePageData
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.data.UpdateTimeLine
import com.dalvalio.sakura.repo.WebPageRepository
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.room.VideoHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

/**
 * Maps a history row to list data and leaves the second argument blank.
 */
private fun VideoHistoryEntity.toLocalAnimeData(): AnimeData {
    return AnimeData(
        animeId,
        "",
        animeName,
        lastEpisodeName,
        coverUrl,
        sourceId = sourceId
    )
}

/**
 * Home page state: the rows (signed-in TV home or guest favourites, the weekly schedule and the
 * local "continue watching" row), published progressively and generation-checked so a stale
 * load never overwrites a newer one, plus the hero's preview and description.
 */
class HomeViewModel(
    repo: WebPageRepository,
    auth: AulamaAuthRepository,
    private val dao: VideoHistoryDao,
    private val guestStore: GuestLibraryStore,
) : ViewModel() {
    internal val repository = repo
    internal val authRepository = auth

    internal val _homePageData = MutableStateFlow<Resource<HomePageData>>(Resource.Loading)
    val homePageData: StateFlow<Resource<HomePageData>> = _homePageData.asStateFlow()

    internal val homeLoadGeneration = AtomicLong(0)
    internal var currentSourceId: String? = null

    private val _heroPreview = MutableStateFlow<HeroPreviewSpec?>(null)
    val heroPreview: StateFlow<HeroPreviewSpec?> = _heroPreview.asStateFlow()
    private val _heroDescriptions = MutableStateFlow<Map<String, String>>(emptyMap())
    val heroDescriptions: StateFlow<Map<String, String>> = _heroDescriptions.asStateFlow()

    private var localHistory: List<AnimeData> = emptyList()
    private var lastRows: List<NamedValue<List<AnimeData>>> = emptyList()
    private var loadJob: Job? = null
    private var previewJob: Job? = null
    private val previewGeneration = AtomicLong(0)

    class PreviewPreparationException(message: String) : Exception(message)

    init {
        loadData(forceRefresh = false)
    }

    /** Follows the session and the guest favourites; forceRefresh restarts a running load. */
    fun loadData(forceRefresh: Boolean) {
        if (!forceRefresh && loadJob?.isActive == true) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            combine(authRepository.session, guestStore.favorites, ::pairSessionAndFavorites)
                .distinctUntilChanged()
                .collectLatest { applySessionState(it) }
        }
    }

    internal suspend fun loadGuestContent(favorites: List<FavoritePayload>) {
        val rows = mutableListOf<NamedValue<List<AnimeData>>>()
        rows += NamedValue("我的收藏", favorites.map(FavoritePayload::toAnimeData))
        loadRows(rows) { runCatching { repository.fetchHomePage(repository.defaultSourceId).seriesList } }
    }

    internal suspend fun loadSyncedContent() {
        loadRows(emptyList()) { fetchTvHomeResult().map { home -> home.rows.map { NamedValue(it.title, it.items) } } }
    }

    /**
     * Shows the first rows as soon as they arrive, then again with the weekly schedule, which is
     * slower and optional. A failed main request shows the error only when nothing is on screen.
     */
    private suspend fun loadRows(
        firstRows: List<NamedValue<List<AnimeData>>>,
        fetchRows: suspend () -> Result<List<NamedValue<List<AnimeData>>>>,
    ) {
        val generation = homeLoadGeneration.incrementAndGet()
        val sourceId = repository.defaultSourceId
        currentSourceId = sourceId
        val hadDisplayData = _homePageData.value.getOrNull()?.seriesList.orEmpty().any { it.value.isNotEmpty() }
        if (!hadDisplayData) _homePageData.value = Resource.Loading
        localHistory = loadLocalHistory()
        val published = Ref.BooleanRef()
        if (firstRows.any { it.value.isNotEmpty() }) {
            publishHomePage(HomePageData(sourceId, firstRows), hadDisplayData, generation, sourceId, published)
        }
        val fetched = fetchRows()
        val failure = fetched.exceptionOrNull()
        if (failure != null && !published.element) {
            // Nothing of this load is on screen: say why, unless older rows are still shown.
            if (!hadDisplayData && generation == homeLoadGeneration.get()) {
                _homePageData.value = Resource.Error(failure.message ?: failure.toString())
            }
            return
        }
        val rows = firstRows + fetched.getOrDefault(emptyList())
        publishHomePage(HomePageData(sourceId, rows), hadDisplayData || published.element, generation, sourceId, published)
        val schedule = fetchPublicScheduleOrNull()?.let(::scheduleRow) ?: return
        publishHomePage(HomePageData(sourceId, rows + schedule), true, generation, sourceId, published)
    }

    private fun scheduleRow(timeline: UpdateTimeLine): NamedValue<List<AnimeData>>? {
        val (day, anime) = timeline.timeline.getOrNull(timeline.current) ?: return null
        return NamedValue("今日更新 · $day", anime)
    }

    /** Puts "continue watching" first and drops empty rows, so row indices match what is shown. */
    internal fun processHomePageData(data: HomePageData): HomePageData {
        lastRows = data.seriesList
        // The signed-in home may bring its own "continue watching" row: merge it with the local one.
        val (served, others) = data.seriesList.partition { it.name == CONTINUE_WATCHING }
        val history = (localHistory + served.flatMap { it.value }).distinctBy { it.homeDescriptionKey() }
        val rows = listOf(NamedValue(CONTINUE_WATCHING, history)) + others
        // Rows key their cards by source and id, so an anime listed twice in a row would clash.
        val distinct = rows.map { row -> row.copy(value = row.value.distinctBy { it.homeDescriptionKey() }) }
        return data.copy(seriesList = distinct.filter { it.value.isNotEmpty() })
    }

    /** After playback the history changed; rebuild the shown rows with the new local row. */
    fun refreshLocalHistory() {
        viewModelScope.launch {
            localHistory = loadLocalHistory()
            val shown = _homePageData.value.getOrNull() ?: return@launch
            _homePageData.value = Resource.Success(processHomePageData(shown.copy(seriesList = lastRows)))
        }
    }

    private suspend fun loadLocalHistory(): List<AnimeData> = withContext(Dispatchers.IO) {
        runCatching { dao.queryRecentHistory(LOCAL_HISTORY_LIMIT * 4) }.getOrDefault(emptyList())
            .distinctBy { it.sourceId to it.animeId }
            .take(LOCAL_HISTORY_LIMIT)
            .map { it.toLocalAnimeData() }
    }

    /** The episode the preview plays: the last watched one (at its position), else the first. */
    internal suspend fun selectPreviewEpisode(detail: AnimeDetailPageData, animeId: String, sourceId: String): PreviewEpisodeTarget {
        val history = withContext(Dispatchers.IO) { dao.queryLastHistoryOfAnimeId(animeId, sourceId) }
        detail.playLists.forEachIndexed { playlistIndex, playlist ->
            val index = playlist.episodeList.indexOfFirst { it.episodeId == history?.episodeId }
            if (index >= 0) {
                return PreviewEpisodeTarget(playlist.episodeList[index], index, playlist.episodeList, playlistIndex, history!!.lastPlayTime)
            }
        }
        val playlistIndex = detail.defaultPlayListIndex.takeIf { detail.playLists.getOrNull(it)?.episodeList?.isNotEmpty() == true }
            ?: detail.playLists.indexOfFirst { it.episodeList.isNotEmpty() }
        val episodes = detail.playLists.getOrNull(playlistIndex)?.episodeList
            ?: throw PreviewPreparationException("沒有可預覽的集數")
        return PreviewEpisodeTarget(episodes.first(), 0, episodes, playlistIndex, 0L)
    }

    /** Builds the hero's preview spec (retried once); a failure just leaves the artwork showing. */
    fun prepareHeroPreview(hero: AnimeData) {
        cancelHeroPreview()
        if (!HeroCandidateFilter(hero)) return
        val generation = previewGeneration.incrementAndGet()
        previewJob = viewModelScope.launch {
            val spec = recoverUnlessCancelled({ null }) {
                preparePreviewWithRetry { prepareHeroSpec(hero, HeroDescriptionKey(hero), generation) }
            }
            if (generation == previewGeneration.get()) _heroPreview.value = spec
        }
    }

    fun cancelHeroPreview() {
        previewJob?.cancel()
        previewJob = null
        _heroPreview.value = null
    }

    /** Fetches the synopsis for a hero whose row item has none, cached by its description key. */
    fun loadHeroDescription(hero: AnimeData) {
        val key = HeroDescriptionKey(hero)
        if (hero.description.isNotBlank() || key in _heroDescriptions.value || !HeroCandidateFilter(hero)) return
        viewModelScope.launch {
            val text = repository.fetchSynopsis(hero.id, hero.sourceId)
            _heroDescriptions.value = _heroDescriptions.value + (key to text)
        }
    }

    private companion object {
        const val LOCAL_HISTORY_LIMIT = 20
        const val CONTINUE_WATCHING = "繼續觀看"
    }
}
