package com.dalvalio.sakura.player

import android.view.KeyEvent

/**
 * The page's remote keys while the controls are hidden: a held centre key plays at 2x until it
 * is released (a short press shows the controls), up or menu opens the episode picker, down the
 * line picker, and BACK during a skip countdown keeps watching.
 */
internal class PlaybackKeyHandler(private val activity: PlaybackActivity) : (KeyEvent) -> Boolean {
    private var boosted = false
    private var pendingTap = false

    override fun invoke(event: KeyEvent): Boolean {
        val up = event.action == KeyEvent.ACTION_UP
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> activity.skipShown().also { if (it && up) activity.progressTick.cancelSkip() }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> centre(event)
            KeyEvent.KEYCODE_MENU -> true.also { if (up) activity.showEpisodePicker() }
            KeyEvent.KEYCODE_DPAD_UP -> hiddenOnly(up) { activity.showEpisodePicker() }
            KeyEvent.KEYCODE_DPAD_DOWN -> hiddenOnly(up) { activity.linePickerOpen.value = true }
            else -> false
        }
    }

    private fun hiddenOnly(up: Boolean, action: () -> Unit): Boolean {
        if (!activity.isControllerHidden() || activity.skipShown()) return false
        if (up) action()
        return true
    }

    private fun centre(event: KeyEvent): Boolean {
        // The skip button and the visible controls take the centre key as a click.
        if (activity.skipShown() || (!boosted && !pendingTap && !activity.isControllerHidden())) return false
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.repeatCount == 0) {
                pendingTap = true
            } else if (!boosted) {
                boosted = true
                activity.player.setPlaybackSpeed(BOOST_SPEED)
                activity.binding.playerSpeedBoost.show()
            }
            return true
        }
        if (boosted) {
            activity.player.setPlaybackSpeed(1f)
            activity.binding.playerSpeedBoost.hide()
        } else if (pendingTap) {
            activity.playerView.showController()
        }
        boosted = false
        pendingTap = false
        return true
    }

    private companion object {
        // Matches the overlay's "2 倍速" label.
        const val BOOST_SPEED = 2f
    }
}
