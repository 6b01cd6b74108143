package com.dalvalio.sakura.player

import android.view.View
import com.dalvalio.sakura.R

/**
 * Runs every second while the page is visible: offers the intro / outro skip once per episode,
 * shows the finale card near the last episode's end, and saves progress every ten seconds.
 */
internal class PlaybackProgressTick(private val activity: PlaybackActivity) : Runnable {
    private var ticks = 0
    private var introOffered = false
    private var outroOffered = false
    private var skipTarget: SkipTarget? = null

    private enum class SkipTarget { INTRO, OUTRO }

    private val root get() = activity.binding.root

    fun start() {
        root.removeCallbacks(this)
        root.postDelayed(this, 1_000)
    }

    fun stop() {
        root.removeCallbacks(this)
    }

    fun resetForEpisode() {
        introOffered = false
        outroOffered = false
        cancelSkip()
    }

    override fun run() {
        val player = activity.player
        val position = player.currentPosition
        val duration = activity.durationOrZero()
        val model = activity.viewModel
        val segments = model.playbackSegments.value
        if (segments != null && skipTarget == null) {
            if (!introOffered && segments.inIntro(position)) {
                introOffered = true
                offer(SkipTarget.INTRO, R.string.player_skip_intro, 5)
            } else if (!outroOffered && segments.inOutro(position) &&
                EpisodePlaybackSequencePolicy.nextIndex(model.playIndex.value, model.playList.size) != null
            ) {
                outroOffered = true
                offer(SkipTarget.OUTRO, R.string.player_skip_outro, 10)
            }
        }
        // The last episode gets the finale card over its final half minute or its outro.
        if (model.seasonFinale.value != null &&
            ((duration > 0 && position >= duration - 30_000) || segments?.inOutro(position) == true)
        ) {
            activity.finaleVisible.value = true
        }
        if (++ticks % 10 == 0 && player.isPlaying) model.saveProgress(position, duration)
        root.postDelayed(this, 1_000)
    }

    // The countdown's end skips by itself; BACK during it keeps watching instead.
    private fun offer(target: SkipTarget, label: Int, seconds: Int) {
        skipTarget = target
        val button = activity.binding.playerSkipSegment
        button.start(activity.getString(label), seconds, ::skipNow)
        button.requestFocus()
        if (target == SkipTarget.OUTRO) activity.binding.playerContinueOutro.visibility = View.VISIBLE
    }

    fun skipNow() {
        val target = skipTarget ?: return
        cancelSkip()
        when (target) {
            SkipTarget.INTRO -> activity.viewModel.playbackSegments.value?.let { activity.player.seekTo(it.introEndMs) }
            SkipTarget.OUTRO -> activity.onEpisodeEnded()
        }
    }

    fun cancelSkip() {
        skipTarget = null
        activity.binding.playerSkipSegment.cancel()
        activity.binding.playerContinueOutro.visibility = View.GONE
    }
}
