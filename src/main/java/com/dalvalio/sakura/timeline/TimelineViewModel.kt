package com.dalvalio.sakura.timeline

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvalio.sakura.compose.screen.TimelinePosterIdentity
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.data.UpdateTimeLine
import com.dalvalio.sakura.repo.WebPageRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The week's airing schedule of one source, and the summary preview of the highlighted anime (its synopsis, fetched once the highlight rests). */
class TimelineViewModel(private val repo: WebPageRepository, args: String?) : ViewModel() {

    companion object {
        private const val TAG = "TimelineViewModel"
        private const val PREVIEW_REST_MS = 450L
    }

    val sourceId: String = repo.sourceIdOrDefault(args)

    private val _timeline = MutableStateFlow<Resource<UpdateTimeLine>>(Resource.Loading)
    val timeline: StateFlow<Resource<UpdateTimeLine>> = _timeline.asStateFlow()

    private val _previewSummaries = MutableStateFlow<Map<String, String>>(emptyMap())
    /** Synopses fetched for previews, keyed "sourceId:id". */
    val previewSummaries: StateFlow<Map<String, String>> = _previewSummaries.asStateFlow()

    private var previewJob: Job? = null

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _timeline.value = Resource.Loading
            _timeline.value = try {
                Resource.Success(repo.fetchUpdateTimeline(sourceId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "fetchUpdateTimeline: ${e.message}", e)
                Resource.Error(e.message ?: e.toString())
            }
        }
    }

    /** Starts the summary preview of [anime]; a new highlight replaces the running one. */
    fun preparePreview(anime: AnimeData) {
        cancelPreview()
        val key = TimelinePosterIdentity(anime).toString()
        // The schedule item may already carry its synopsis; then there is nothing to fetch.
        if (anime.description.isNotBlank() || key in _previewSummaries.value) return
        previewJob = viewModelScope.launch {
            delay(PREVIEW_REST_MS)
            val summary = repo.fetchSynopsis(anime.id, anime.sourceId.ifBlank { sourceId })
            if (summary.isNotBlank()) _previewSummaries.update { it + (key to summary) }
        }
    }

    fun cancelPreview() {
        previewJob?.cancel()
        previewJob = null
    }
}
