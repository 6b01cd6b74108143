package com.dalvalio.sakura.compose.screen

import android.content.Context
import com.dalvalio.sakura.data.AnimeDetailPageData

/** The hero's play / continue button: opens the player on the resolved line and episode. */
internal class DetailPlayAction(
    private val context: Context,
    private val displayAnimeName: String,
    private val detail: AnimeDetailPageData,
    private val target: Pair<Int, Int>,
    private val sourceId: String,
) : () -> Unit {
    override fun invoke() {
        val (line, episode) = target
        context.openPlayback(displayAnimeName, detail, detail.playLists[line], line, episode, sourceId)
    }
}
