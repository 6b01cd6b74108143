package com.dalvalio.sakura.history

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.compose.screen.LibraryRow
import com.dalvalio.sakura.compose.screen.historyKey
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.repo.WebPageRepository
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.room.VideoHistoryEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The library: history row (newest first), favourites row, the highlighted anime's detail, deleting. */
class HistoryViewModel(
    private val dao: VideoHistoryDao,
    private val repository: WebPageRepository,
    private val authRepository: AulamaAuthRepository,
    private val guestStore: GuestLibraryStore,
) : ViewModel() {

    companion object {
        private const val TAG = "HistoryViewModel"
        const val HISTORY_ROW_KEY = "history"
        const val FAVORITES_ROW_KEY = "favorites"
        private const val HISTORY_LIMIT = 60
        // A card must stay highlighted this long before its detail is fetched, so fast scrolling through the row does not fire a request per card.
        private const val DETAIL_REST_MS = 350L
    }

    private val _rows = MutableStateFlow<Resource<List<LibraryRow>>>(Resource.Loading)
    /** Only rows that have videos; an empty list means nothing was watched or saved yet. */
    val rows: StateFlow<Resource<List<LibraryRow>>> = _rows.asStateFlow()

    private val _animeDetails = MutableStateFlow<Map<String, AnimeDetailPageData>>(emptyMap())
    /** Loaded details of highlighted anime, keyed by [historyKey]. */
    val animeDetails: StateFlow<Map<String, AnimeDetailPageData>> = _animeDetails.asStateFlow()

    private val detailJobs = mutableMapOf<String, Job>()
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    /** Reloads both rows; called again whenever the screen resumes (e.g. back from playback). */
    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            _rows.value = try {
                Resource.Success(withContext(Dispatchers.IO) { buildRows() })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "refresh: ${e.message}", e)
                Resource.Error(e.message ?: e.toString())
            }
        }
    }

    private suspend fun buildRows(): List<LibraryRow> {
        val history = dao.queryRecentHistory(HISTORY_LIMIT)
        val historyByAnime = history.associateBy { historyKey(it.animeId, it.sourceId) }
        val favorites = loadFavorites()
        return buildList {
            if (history.isNotEmpty()) {
                add(LibraryRow(HISTORY_ROW_KEY, history.map { it.toAnimeData() }, historyByAnime, true))
            }
            if (favorites.isNotEmpty()) {
                add(LibraryRow(FAVORITES_ROW_KEY, favorites, historyByAnime, false))
            }
        }
    }

    /** Signed-in favourites come from the account; a guest's from the local guest store. */
    private suspend fun loadFavorites(): List<AnimeData> {
        val payloads = if (authRepository.session.value != null) {
            try {
                authRepository.fetchFavorites()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed favourites call must not hide the local history row.
                Log.w(TAG, "fetchFavorites: ${e.message}")
                emptyList()
            }
        } else {
            guestStore.favorites.value
        }
        return payloads.sortedByDescending { it.addedAtEpochMs }.map { it.toAnimeData() }
    }

    /** Starts loading the highlighted anime's detail once the highlight rests, and returns the key that [cancelAnimeDetailLoad] takes. */
    fun loadAnimeDetail(anime: AnimeData): String {
        val key = historyKey(anime.id, anime.sourceId)
        if (key in _animeDetails.value || detailJobs[key]?.isActive == true) return key
        detailJobs[key] = viewModelScope.launch {
            delay(DETAIL_REST_MS)
            try {
                val detail = repository.fetchDetailPage(anime.id, anime.sourceId)
                _animeDetails.update { it + (key to detail) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The card keeps its own title and episode; only the extra detail is missing.
                Log.w(TAG, "fetchDetailPage ${anime.id}: ${e.message}")
            } finally {
                detailJobs.remove(key)
            }
        }
        return key
    }

    /** Cancels the detail load registered under [detailKey] (the highlight moved on). */
    fun cancelAnimeDetailLoad(detailKey: String) {
        detailJobs.remove(detailKey)?.cancel()
    }

    /** Deletes every history row of one anime on its source, then reloads the rows. */
    fun deleteHistory(anime: AnimeData) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { dao.deleteHistoryByAnimeId(anime.id, anime.sourceId) }
            refresh()
        }
    }

    /** Deletes the whole watch history, then reloads the rows. */
    fun deleteAllHistory() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { dao.deleteAll() }
            refresh()
        }
    }
}

/** One history row as a card: the anime with its last played episode as the subtitle. */
private fun VideoHistoryEntity.toAnimeData(): AnimeData =
    AnimeData(id = animeId, url = "", title = animeName, currentEpisode = lastEpisodeName, imageUrl = coverUrl, sourceId = sourceId)
