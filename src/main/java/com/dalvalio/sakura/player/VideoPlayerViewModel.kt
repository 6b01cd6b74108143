package com.dalvalio.sakura.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvalio.sakura.SakuraApplication
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.PlaybackHistoryPayload
import com.dalvalio.sakura.auth.PlaybackHistorySyncQueue
import com.dalvalio.sakura.auth.schedulePlaybackHistorySync
import com.dalvalio.sakura.data.AnimePlayListEpisode
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.repo.WebPageRepository
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.room.VideoHistoryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.qualifier

/**
 * One playback page: the episode list of the current line, which episode plays, its stream,
 * skip segments and finale card, the fallback between lines, and the history saves.
 */
class VideoPlayerViewModel(
    private val arg: NavigateToPlayerArg,
    private val repo: WebPageRepository,
    private val dao: VideoHistoryDao,
    private val auth: AulamaAuthRepository,
    playbackSyncQueue: PlaybackHistorySyncQueue,
) : ViewModel() {
    internal val TAG = "VideoPlayerViewModel"

    // The factory passes it as playbackSyncQueue; the save pieces read it as historySyncQueue.
    internal val historySyncQueue = playbackSyncQueue

    val animeName: String get() = arg.animeName
    val playLists get() = arg.playLists

    /** The line now playing; it changes on a user pick or a stream failure. */
    var playlistIndex = arg.playlistIndex
        private set
    internal var _playList: List<AnimePlayListEpisode> = arg.episodeList
        private set
    val playList: List<AnimePlayListEpisode> get() = _playList

    internal val _playIndex = MutableStateFlow(-1)
    val playIndex: StateFlow<Int> = _playIndex
    internal val _playerSubTitle = MutableStateFlow("")
    val playerSubTitle: StateFlow<String> = _playerSubTitle
    internal val _playbackSegments = MutableStateFlow<PlaybackSegments?>(null)
    val playbackSegments: StateFlow<PlaybackSegments?> = _playbackSegments
    private val _videoSource = MutableStateFlow<Resource<PlaybackStream>>(Resource.Loading())
    val videoSource: StateFlow<Resource<PlaybackStream>> = _videoSource
    private val _seasonFinale = MutableStateFlow<SeasonFinaleCard?>(null)
    val seasonFinale: StateFlow<SeasonFinaleCard?> = _seasonFinale
    private val _lineNotice = MutableStateFlow<String?>(null)

    /** Name of the line switched to after a failure, for a one-time hint; null when shown. */
    val lineNotice: StateFlow<String?> = _lineNotice

    // Lines that already failed for the current episode, so the fallback never loops.
    private val triedPlaylists = mutableSetOf<Int>()
    private var resumeAfterSwitchMs = -1L
    private var videoJob: Job? = null
    private var segmentsJob: Job? = null
    private var finaleJob: Job? = null

    // History writes must outlive the page: leaving the player still leaves its row.
    private val saveScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val segmentsFetch by lazy {
        PlaybackSegmentsFetch(
            GlobalContext.get().get(qualifier(SakuraApplication.KoinOkHttpClient.API)),
            auth.apiBase,
        )
    }

    init {
        viewModelScope.launch { _playIndex.collect { PlayIndexCollector(this@VideoPlayerViewModel)(it) } }
        if (_playList.isEmpty()) {
            _videoSource.value = Resource.Error("沒有可播放的集數")
        } else {
            _playIndex.value = arg.episodeIndex.coerceIn(0, _playList.lastIndex)
        }
    }

    val currentEpisode: AnimePlayListEpisode? get() = _playList.getOrNull(_playIndex.value)

    /** Resolves the stream of [episode]; a failed resolution goes to the line fallback. */
    internal fun fetchVideoUrl(episode: AnimePlayListEpisode) {
        videoJob?.cancel()
        val index = _playList.indexOf(episode)
        _videoSource.value = Resource.Loading()
        videoJob = viewModelScope.launch {
            val resolved = repo.fetchVideoUrl(episode.episodeId, arg.sourceId, arg.animeId)
            val data = resolved.getOrNull()
            if (data == null) {
                onStreamFailed((resolved as? Resource.Error)?.message ?: "播放地址無法取得")
                return@launch
            }
            val start = resumeAfterSwitchMs.takeIf { it >= 0 } ?: withContext(Dispatchers.IO) { resumePositionOf(episode) }
            resumeAfterSwitchMs = -1L
            _videoSource.value = Resource.Success(
                PlaybackStream(episode.episodeId, index, data.url, data.headers, data.mediaKind, start)
            )
        }
    }

    // A nearly finished episode starts over instead of resuming into its last seconds.
    private fun resumePositionOf(episode: AnimePlayListEpisode): Long {
        val row = dao.queryHistoryByEpisodeId(episode.episodeId, arg.sourceId, arg.animeId) ?: return 0L
        return row.lastPlayTime.takeIf { row.videoDuration <= 0 || it < row.videoDuration - 10_000 } ?: 0L
    }

    internal fun fetchPlaybackSegments(episode: AnimePlayListEpisode, index: Int) {
        segmentsJob?.cancel()
        segmentsJob = viewModelScope.launch {
            val segments = segmentsFetch(arg.animeId, episode.episode)
            ensureActive()
            if (_playIndex.value == index) _playbackSegments.value = segments
        }
    }

    /** Only the last episode of the line gets the card; the series state decides its wording. */
    internal fun prepareSeasonFinale(index: Int) {
        finaleJob?.cancel()
        _seasonFinale.value = null
        if (EpisodePlaybackSequencePolicy.nextIndex(index, _playList.size) != null) return
        val episode = _playList[index]
        finaleJob = viewModelScope.launch {
            val finished = runCatching { auth.fetchTvAnimeDetail(arg.animeId).completion.finished }.getOrDefault(false)
            // runCatching also swallows a cancellation; a newer episode must not get this card.
            ensureActive()
            _seasonFinale.value = SeasonFinaleCard(arg.animeName, arg.coverUrl, episode.episode, finished)
        }
    }

    fun playEpisode(index: Int) {
        if (index !in _playList.indices) return
        triedPlaylists.clear()
        resumeAfterSwitchMs = -1L
        _playIndex.value = index
    }

    /** False when the current episode is the last one. */
    fun playNext(): Boolean {
        val next = EpisodePlaybackSequencePolicy.nextIndex(_playIndex.value, _playList.size) ?: return false
        playEpisode(next)
        return true
    }

    /** The player or the resolver failed: try the same episode on the next untried line. */
    fun onStreamFailed(message: String, positionMs: Long = 0L) {
        val index = _playIndex.value
        val episode = _playList.getOrNull(index) ?: return
        triedPlaylists += playlistIndex
        val fallback = selectPlaybackSourceFallback(arg.playLists, playlistIndex, episode, index, triedPlaylists)
        if (fallback == null) {
            _videoSource.value = Resource.Error(message)
            return
        }
        _lineNotice.value = arg.playLists[fallback.playlistIndex].name
        switchLine(fallback, positionMs)
    }

    /** A user pick of another line keeps the episode and the position. */
    fun selectLine(lineIndex: Int, positionMs: Long) {
        val episode = currentEpisode ?: return
        if (lineIndex == playlistIndex || lineIndex !in arg.playLists.indices) return
        val others = arg.playLists.indices.toSet() - lineIndex
        val target = selectPlaybackSourceFallback(arg.playLists, playlistIndex, episode, _playIndex.value, others) ?: return
        triedPlaylists.clear()
        switchLine(target, positionMs)
    }

    private fun switchLine(fallback: PlaybackSourceFallback, positionMs: Long) {
        val previousIndex = _playIndex.value
        playlistIndex = fallback.playlistIndex
        _playList = arg.playLists[fallback.playlistIndex].episodeList
        resumeAfterSwitchMs = positionMs.coerceAtLeast(0L)
        val target = _playList[fallback.episodeIndex]
        viewModelScope.launch { SourceFallbackSwitch(previousIndex, fallback, this@VideoPlayerViewModel, target)() }
    }

    fun lineNoticeShown() {
        _lineNotice.value = null
    }

    /** The current episode at [positionMs]; the account key is the email the sync worker matches. */
    internal fun historySnapshot(positionMs: Long, durationMs: Long): HistorySnapshot? {
        val index = _playIndex.value
        val episode = _playList.getOrNull(index) ?: return null
        val now = System.currentTimeMillis()
        val position = positionMs.coerceAtLeast(0L)
        val duration = durationMs.coerceAtLeast(0L)
        return HistorySnapshot(
            accountKey = auth.session.value?.account?.email.orEmpty(),
            payload = PlaybackHistoryPayload(
                arg.animeId, arg.animeName, arg.sourceId, episode.episodeId, episode.episode,
                index, position, duration, arg.coverUrl, now,
            ),
            entity = VideoHistoryEntity(
                episode.episodeId, arg.sourceId, arg.animeName, arg.animeId, episode.episode,
                now, position, duration, arg.coverUrl,
            ),
        )
    }

    /**
     * Writes the Room row; [scheduleSync] is set once the payload was queued for upload, so a
     * signed-in save starts the upload worker.
     */
    internal fun persistHistorySnapshot(snapshot: HistorySnapshot, scheduleSync: Boolean) {
        dao.saveHistory(snapshot.entity)
        if (scheduleSync && snapshot.accountKey.isNotBlank()) {
            schedulePlaybackHistorySync(SakuraApplication.context)
        }
    }

    /** Periodic save while playing: local only, the upload waits for the exit or the end. */
    fun saveProgress(positionMs: Long, durationMs: Long) {
        val snapshot = historySnapshot(positionMs, durationMs) ?: return
        saveScope.launch { persistHistorySnapshot(snapshot, false) }
    }

    /** Leaving the page: local row plus the upload queue. */
    fun flushProgress(positionMs: Long, durationMs: Long): Job? {
        val snapshot = historySnapshot(positionMs, durationMs) ?: return null
        return saveScope.launch { SnapshotSaveOnIo(snapshot, this@VideoPlayerViewModel)() }
    }

    /** The episode ended: save it as watched to the end, then [onCompleted] (e.g. the next episode). */
    fun completeEpisode(durationMs: Long, onCompleted: () -> Unit) {
        val snapshot = historySnapshot(durationMs, durationMs)
        if (snapshot == null) {
            onCompleted()
            return
        }
        viewModelScope.launch { CompleteEpisodeFlush(onCompleted, snapshot, this@VideoPlayerViewModel)() }
    }

    data class HistorySnapshot(
        val accountKey: String,
        val payload: PlaybackHistoryPayload,
        val entity: VideoHistoryEntity,
    )
}
