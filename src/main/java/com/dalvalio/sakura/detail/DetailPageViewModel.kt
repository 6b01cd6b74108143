package com.dalvalio.sakura.detail

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvalio.sakura.auth.AnimeRatingPayload
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.FavoritePayload
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.compose.screen.watchedFraction
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.home.HeroPreviewSpec
import com.dalvalio.sakura.repo.WebPageRepository
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.room.VideoHistoryEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * The detail page: the detail from the cache when fresh, else from the catalogue, enriched by the
 * signed-in API; the last watched episode (local first, cloud otherwise); related synopses and
 * previews; the user's rating and the favourite flag. expectedEpisodes is what the opening card
 * announced, so a cached detail with fewer episodes is fetched again.
 */
internal class DetailPageViewModel(
    val animeId: String,
    val repository: WebPageRepository,
    val videoHistoryDao: VideoHistoryDao,
    val authRepository: AulamaAuthRepository,
    val detailCache: DetailPageCache,
    val sourceId: String,
    private val guestStore: GuestLibraryStore,
    private val expectedEpisodes: Int,
) : ViewModel() {
    private val _detail = MutableStateFlow<Resource<AnimeDetailPageData>>(Resource.Loading)
    val detail: StateFlow<Resource<AnimeDetailPageData>> = _detail.asStateFlow()

    val _latestProgress = MutableStateFlow<Resource<VideoHistoryEntity>>(Resource.Loading)
    val latestProgress: StateFlow<Resource<VideoHistoryEntity>> = _latestProgress.asStateFlow()

    // Watched share per episode id, for the progress bars under the episode chips.
    private val _episodeProgress = MutableStateFlow<Map<String, Float>>(emptyMap())
    val episodeProgress: StateFlow<Map<String, Float>> = _episodeProgress.asStateFlow()

    val _relatedDescriptions = MutableStateFlow<Map<String, String>>(emptyMap())
    val relatedDescriptions: StateFlow<Map<String, String>> = _relatedDescriptions.asStateFlow()
    val requestedRelatedDescriptions: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val _relatedPreview = MutableStateFlow<HeroPreviewSpec?>(null)
    val relatedPreview: StateFlow<HeroPreviewSpec?> = _relatedPreview.asStateFlow()
    private val previewOwnership = DetailRelatedPreviewRequestOwnership()
    private var previewJob: Job? = null

    private val _rating = MutableStateFlow(DetailRatingState())
    val rating: StateFlow<DetailRatingState> = _rating.asStateFlow()

    private val _favorite = MutableStateFlow(false)
    val favorite: StateFlow<Boolean> = _favorite.asStateFlow()
    private var favoriteJob: Job? = null

    private var loadJob: Job? = null

    init {
        loadData()
    }

    fun loadData() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _detail.value = Resource.Loading
            refreshHistory()
            val loaded = try {
                loadDetail()
            } catch (error: Exception) {
                // A timeout inside the fetch is a failure to show; only this job's own cancel stops here.
                currentCoroutineContext().ensureActive()
                // Causes are technical (and English); the page says it plainly and offers a retry.
                Log.w(TAG, "detail $sourceId/$animeId failed", error)
                _detail.value = Resource.Error("無法載入這部動畫的資料，請稍後再試")
                return@launch
            }
            _detail.value = Resource.Success(loaded)
            launch { loadCloudHistory(loaded) }
            launch { loadRating() }
            launch { loadFavorite() }
        }
    }

    private suspend fun loadDetail(): AnimeDetailPageData = withContext(Dispatchers.IO) {
        val cached = detailCache.get(sourceId, animeId)
        val useCache = cached != null && !cached.isBehind(expectedEpisodes)
        var detail = if (useCache) {
            cached!!.detail
        } else {
            // A failed refetch of a behind entry still shows what the cache has.
            val fresh = runCatching { repository.fetchDetailPage(animeId, sourceId) }
                .getOrElse { error -> if (error is CancellationException || cached == null) throw error else null }
            if (fresh == null) cached!!.detail else cached?.mergeCore(fresh, sourceId) ?: fresh
        }
        // The catalogue detail shows at once; the signed-in enrichment replaces it when it comes.
        _detail.value = Resource.Success(detail)
        val payload = CloudDetailFetcher(this@DetailPageViewModel, if (useCache) cached else null).load()
        if (payload != null) detail = detail.applyCloudDetail(payload, sourceId)
        if (!useCache || payload != null) {
            val enrichedAt = if (payload != null) System.currentTimeMillis() else cached?.enrichedAt ?: 0L
            detailCache.put(sourceId, detail, enrichedAt = enrichedAt)
        }
        detail
    }

    /** Local watch progress again, e.g. when the page comes back from the player. */
    fun refreshHistory() {
        viewModelScope.launch {
            val local = async(Dispatchers.IO) { LocalHistoryFetcher(this@DetailPageViewModel).load() }
            launch { LoadDataProgressEmitter(local, this@DetailPageViewModel).load() }
            _episodeProgress.value = withContext(Dispatchers.IO) {
                videoHistoryDao.queryHistoryOfAnime(animeId, sourceId)
                    .filter { it.videoDuration > 0 }
                    .associate { it.episodeId to watchedFraction(it) }
            }
        }
    }

    // The cloud row only counts when this device has none or an older one.
    private suspend fun loadCloudHistory(detail: AnimeDetailPageData) {
        val cloud = CloudHistoryFetcher(this).load()?.takeIf { it.episodeId.isNotBlank() } ?: return
        val local = withContext(Dispatchers.IO) { LocalHistoryFetcher(this@DetailPageViewModel).load() }
        if (local == null || local.updateTime < cloud.updatedAt) {
            _latestProgress.value = Resource.Success(cloud.toHistoryEntity(detail, sourceId))
        }
    }

    private suspend fun loadRating() {
        if (authRepository.session.value == null) {
            _rating.value = DetailRatingState()
            return
        }
        val score = runCatching { authRepository.fetchMyRating(animeId) }.getOrNull()
        _rating.value = DetailRatingState(available = true, score = score?.coerceIn(0, 5) ?: 0)
    }

    /** Saves a 1–5 star rating; true when the server took it. */
    suspend fun saveRating(score: Int): Boolean {
        val detail = _detail.value.getOrNull() ?: return false
        if (authRepository.session.value == null || score !in 1..5) return false
        _rating.update { it.copy(saving = true) }
        val payload = AnimeRatingPayload(
            animeId = animeId,
            animeTitle = detail.animeName,
            poster = detail.imageUrl,
            rating = score,
            tags = detail.tags.split(',', '，', ' ').filter { it.isNotBlank() },
            year = detail.year,
            summary = detail.description.take(280),
        )
        val saved = try {
            authRepository.saveMyRating(payload)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            false
        }
        _rating.update { it.copy(score = if (saved) score else it.score, saving = false) }
        return saved
    }

    private suspend fun loadFavorite() {
        _favorite.value = if (authRepository.session.value == null) {
            guestStore.isFavorite(animeId, sourceId)
        } else {
            runCatching { authRepository.fetchFavorites() }.getOrNull()
                ?.any { it.animeId == animeId && it.sourceId.ifBlank { sourceId } == sourceId } == true
        }
    }

    /** Adds or removes the favourite: on the account when signed in, on this device for guests. */
    fun toggleFavorite() {
        val detail = _detail.value.getOrNull() ?: return
        if (favoriteJob?.isActive == true) return
        favoriteJob = viewModelScope.launch {
            val wanted = !_favorite.value
            val payload = FavoritePayload(animeId, sourceId, detail.animeName, detail.imageUrl, "", System.currentTimeMillis())
            val done = if (authRepository.session.value == null) {
                if (wanted) guestStore.addFavorite(payload) else guestStore.removeFavorite(animeId, sourceId)
                true
            } else {
                runCatching {
                    if (wanted) authRepository.saveFavorite(payload) else authRepository.removeFavorite(animeId, sourceId)
                }.getOrDefault(false)
            }
            if (done) _favorite.value = wanted
        }
    }

    /** Loads the synopsis of a related item once; a blank result may be asked for again. */
    fun requestRelatedDescription(anime: AnimeData) {
        val key = relatedKey(anime)
        if (anime.description.isNotBlank() || !requestedRelatedDescriptions.add(key)) return
        viewModelScope.launch(Dispatchers.IO) { RelatedDescriptionLoader(anime, this@DetailPageViewModel, key).load() }
    }

    fun relatedKey(anime: AnimeData): String = "${anime.sourceId.ifBlank { sourceId }}:${anime.id}"

    /** Starts the muted preview of a related anime; only the newest request may publish. */
    fun startRelatedPreview(anime: AnimeData) {
        cancelRelatedPreview()
        val generation = previewOwnership.startRequest()
        previewJob = viewModelScope.launch {
            val spec = withContext(Dispatchers.IO) { runCatching { prepareRelatedPreview(anime, generation) }.getOrNull() }
            if (spec != null && previewOwnership.owns(generation)) _relatedPreview.value = spec
        }
    }

    fun cancelRelatedPreview() {
        previewOwnership.invalidate()
        previewJob?.cancel()
        previewJob = null
        _relatedPreview.value = null
    }

    private companion object {
        const val TAG = "DetailPage"
    }
}
