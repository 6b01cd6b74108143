/*
 * Hosts the playback page: onCreate builds the ExoPlayer and its view, wires the listeners, then
 * collects the view model's flows, each driving one part of the screen. A Success stream loads
 * into the player, Loading pauses it and Error stops it with a toast. Player events
 * (PlaybackEvents) and remote keys (PlaybackKeyHandler) call back into the internal members here,
 * while PlaybackProgressTick polls the player once a second between onStart and onStop. The view
 * model decides which episode and line play; the page reports positions, ends and picks to it.
 */
package com.dalvalio.sakura.player

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.dalvalio.sakura.R
import com.dalvalio.sakura.SakuraApplication
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.databinding.ActivityPlaybackBinding
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

/**
 * The player page: media3 plays the stream the view model resolves, and this page turns the
 * player's events into history saves, skips, the next episode and the line fallback.
 * Keys: hold centre = 2x speed, up/menu = episode picker, down = line picker (controls hidden).
 */
class PlaybackActivity : ComponentActivity() {
    internal lateinit var binding: ActivityPlaybackBinding
    /**
     * Built in onCreate and released in onDestroy; the helper classes read it directly, so they
     * must not be used before onCreate.
     */
    internal lateinit var player: ExoPlayer
    internal lateinit var playerView: PlayerView
    /**
     * The view model is built from the Intent's argument, so the page must be started with
     * EXTRA_ARG set, as the companion's startActivity does.
     */
    internal val viewModel: VideoPlayerViewModel by viewModel { parametersOf(navigationArg()) }
    /**
     * Both flags are Compose state shared with PlaybackOverlay: the overlay reads them, while the
     * keys, the tick and the episode end set them.
     */
    internal val linePickerOpen = mutableStateOf(false)
    internal val finaleVisible = mutableStateOf(false)
    internal val progressTick = PlaybackProgressTick(this)
    private val keyHandler = PlaybackKeyHandler(this)
    /**
     * The stream last handed to the player, so a repeated Success of the same stream does not
     * restart playback.
     */
    private var loadedStream: PlaybackStream? = null

    @Suppress("DEPRECATION")
    private fun navigationArg() = intent.getSerializableExtra(EXTRA_ARG) as NavigateToPlayerArg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityPlaybackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        player = ExoPlayer.Builder(this).build()
        player.addListener(PlaybackEvents(this))
        playerView = PlayerView(this)
        playerView.player = player
        playerView.setControllerVisibilityListener(HeaderVisibility(binding))
        binding.playbackFragmentContainer.addView(playerView)
        binding.playerHeaderTitle.text = viewModel.animeName
        binding.playerSkipSegment.setOnClickListener { progressTick.skipNow() }
        binding.playerSeasonFinale.setContent {
            // Passing onLineSelected means a pick both closes the picker and switches line at the
            // current position.
            PlaybackOverlay(viewModel, finaleVisible, linePickerOpen, ::onLineSelected)
        }
        lifecycleScope.launch {
            // CREATED keeps the collectors running while the page is stopped, so a stream that
            // resolves in the background still reaches the player.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { viewModel.playerSubTitle.collect { binding.playerHeaderEpisode.text = it } }
                launch { viewModel.videoSource.collect { onVideoSource(it) } }
                launch { viewModel.lineNotice.collect { onLineNotice(it) } }
                // Each new episode index clears the skip state, so its intro and outro are offered
                // again.
                launch { viewModel.playIndex.collect { progressTick.resetForEpisode() } }
            }
        }
    }

    /**
     * Streams compare as data classes: a Success with the same url, headers and start position is
     * ignored unless Loading or Error cleared loadedStream first.
     */
    private fun onVideoSource(source: Resource<PlaybackStream>) {
        when (source) {
            is Resource.Success -> if (source.data != loadedStream) load(source.data)
            is Resource.Error -> {
                loadedStream = null
                player.stop()
                Toast.makeText(this, getString(R.string.player_load_error_template, source.message), Toast.LENGTH_LONG).show()
            }
            is Resource.Loading -> {
                // A retried line may resolve the very same stream, which must load again.
                loadedStream = null
                player.pause()
            }
        }
    }

    // Headers travel with the data source, since the stream host may check the referer.
    private fun load(stream: PlaybackStream) {
        loadedStream = stream
        val client = get<OkHttpClient>(qualifier(SakuraApplication.KoinOkHttpClient.MEDIA))
        val dataSource = OkHttpDataSource.Factory(client).setDefaultRequestProperties(stream.headers)
        val item = MediaItem.Builder().setUri(stream.url).setMediaId(stream.episodeId)
        if (stream.mediaKind.equals("hls", true) || stream.url.substringBefore('?').endsWith(".m3u8")) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8)
        }
        // The start position is either the saved resume point or the position carried over from a
        // line switch.
        player.setMediaSource(DefaultMediaSourceFactory(dataSource).createMediaSource(item.build()), stream.startPositionMs)
        player.prepare()
        player.playWhenReady = true
        // A freshly loaded stream hides any finale card left from the episode before.
        finaleVisible.value = false
    }

    private fun onLineNotice(name: String?) {
        name ?: return
        Toast.makeText(this, "${getString(R.string.player_source_fallback_hint)}：$name", Toast.LENGTH_SHORT).show()
        // Clearing the notice stops a later collector of the StateFlow from showing the same toast
        // again.
        viewModel.lineNoticeShown()
    }

    internal fun onLineSelected(index: Int) {
        linePickerOpen.value = false
        // The current position goes along so the new line resumes where this one stopped.
        viewModel.selectLine(index, player.currentPosition)
    }

    /** The episode ended, or its outro was skipped: save it whole, then the next or the finale. */
    internal fun onEpisodeEnded() {
        progressTick.resetForEpisode()
        // The episode is saved with position equal to duration; after that the callback plays the
        // next episode, or, when playNext returns false on the line's last one, shows the finale
        // card.
        viewModel.completeEpisode(durationOrZero()) { if (!viewModel.playNext()) finaleVisible.value = true }
    }

    /**
     * Until the player knows the length, duration is C.TIME_UNSET; returning 0 lets the tick's
     * duration > 0 check treat it as unknown.
     */
    internal fun durationOrZero(): Long = player.duration.takeIf { it != C.TIME_UNSET } ?: 0L

    internal fun showEpisodePicker() {
        AlertDialog.Builder(this)
            .setTitle(R.string.player_episode_picker_title)
            .setAdapter(EpisodePickerAdapter(viewModel.playList, viewModel.playIndex.value)) { _, which ->
                viewModel.playEpisode(which)
            }
            .show()
    }

    /**
     * The key handler sees each event first; whatever it consumes never reaches the player view's
     * default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        keyHandler(event) || super.dispatchKeyEvent(event)

    override fun onStart() {
        super.onStart()
        progressTick.start()
    }

    override fun onStop() {
        // Progress is flushed with the last position before the pause; the save runs on the view
        // model's own IO scope, so it can finish after the page is gone.
        progressTick.stop()
        viewModel.flushProgress(player.currentPosition, durationOrZero())
        player.pause()
        super.onStop()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    internal fun isControllerHidden(): Boolean = !playerView.isControllerFullyVisible

    /**
     * The key handler reads this to leave BACK and the centre key to the skip countdown.
     */
    internal fun skipShown(): Boolean = binding.playerSkipSegment.visibility == View.VISIBLE

    companion object {
        const val EXTRA_ARG = "arg"

        fun startActivity(context: Context, arg: NavigateToPlayerArg) {
            val intent = Intent(context, PlaybackActivity::class.java).putExtra(EXTRA_ARG, arg)
            // Started from the application (remote request) there is no task to join.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
