package com.dalvalio.sakura.player

import android.view.View
import androidx.media3.ui.PlayerView
import com.dalvalio.sakura.databinding.ActivityPlaybackBinding

/** The title header follows the player controls, so both appear and hide together. */
internal class HeaderVisibility(private val binding: ActivityPlaybackBinding) : PlayerView.ControllerVisibilityListener {
    override fun onVisibilityChanged(visibility: Int) {
        val shown = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.playerHeader.visibility = shown
        binding.playerHeaderScrim.visibility = shown
    }
}
