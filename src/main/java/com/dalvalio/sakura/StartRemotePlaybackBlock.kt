/*
 * Opens the player over the current activity for a remote playback request.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.player.NavigateToPlayerArg
import com.dalvalio.sakura.player.PlaybackActivity

/**
 * 远程播放请求的回调：在当前页面上打开播放页，若当前已是播放页则关闭旧页
 */
internal class StartRemotePlaybackBlock(private val app: SakuraApplication) :
    Function1<NavigateToPlayerArg, Boolean> {
    override fun invoke(playerArg: NavigateToPlayerArg): Boolean {
        // With no current activity, returns false and nothing is started.
        val activity = app.currentActivity.get() ?: return false
        PlaybackActivity.startActivity(activity, playerArg)
        // Finishing after the start replaces an old player page rather than stacking it.
        if (activity is PlaybackActivity) activity.finish()
        return true
    }
}
