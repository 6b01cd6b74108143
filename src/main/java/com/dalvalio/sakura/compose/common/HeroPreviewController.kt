package com.dalvalio.sakura.compose.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.dalvalio.sakura.databinding.ViewHeroPreviewPlayerBinding
import com.dalvalio.sakura.home.HeroPreviewSpec
import okhttp3.OkHttpClient

/**
 * Owns the hero preview's ExoPlayer. The player exists only between [start] and [release] (the
 * screen's START/STOP), and [start] prepares the last loaded spec again, so coming back to the app
 * resumes the preview instead of leaving a black view.
 */
class HeroPreviewController(
    private val context: Context,
    private val mediaClient: OkHttpClient,
    private val onReady: () -> Unit,
    private val onError: (String) -> Unit,
    private val onEnded: () -> Unit,
) {
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var spec: HeroPreviewSpec? = null
    private var volume = 1f

    private val listener = HeroPreviewListener(onReady, onError, onEnded)

    fun start() {
        if (player != null) return
        player = ExoPlayer.Builder(context).build().also {
            it.addListener(listener)
            it.volume = volume
            it.repeatMode = Player.REPEAT_MODE_OFF
        }
        playerView?.player = player
        spec?.let(::prepare)
    }

    fun release() {
        playerView?.player = null
        player?.removeListener(listener)
        player?.release()
        player = null
    }

    fun load(spec: HeroPreviewSpec) {
        this.spec = spec
        prepare(spec)
    }

    fun setVolume(volume: Float) {
        this.volume = volume
        player?.volume = volume
    }

    fun createPlayerView(context: Context): View {
        val view = ViewHeroPreviewPlayerBinding.inflate(LayoutInflater.from(context)).root
        view.useController = false
        view.player = player
        playerView = view
        return view
    }

    private fun prepare(spec: HeroPreviewSpec) {
        val exo = player ?: return
        // The stream's own headers (referer, cookies) go through the app's MEDIA OkHttp client.
        val dataSource = OkHttpDataSource.Factory(mediaClient).setDefaultRequestProperties(spec.videoHeaders)
        exo.setMediaSource(DefaultMediaSourceFactory(dataSource).createMediaSource(MediaItem.fromUri(spec.videoUrl)), spec.startPositionMs)
        exo.playWhenReady = true
        exo.prepare()
    }
}
