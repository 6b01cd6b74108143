/*
 * Renders one episode chip of a lazy row that shows a slice of the playlist beginning at
 * rangeStart. The row passes a local index, and the chip works with the absolute index rangeStart
 * + index throughout. Each chip joins the row's FocusGroupScope. The entry episode is marked as
 * initially focused and holds the entry requester; every other chip is restorable. The chip at the
 * restore index also holds restoreFocusRequester. Focus gains and clicks report (absolute index,
 * episode) to the callbacks. The playing episode gets an accent border and bold text, a focused
 * chip inverts its colours, and progress keyed by absolute index draws a bar.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.FocusGroupScope
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.data.AnimePlayListEpisode

/**
 * One episode chip of the row, for absolute index rangeStart + i. The entry episode is the one
 * the group focuses first; the restore requester brings focus back to the episode last opened.
 */
internal class EpisodeItemContent(
    private val rangeStart: Int,
    private val episodes: List<AnimePlayListEpisode>,
    private val onEpisodeFocused: (Int, AnimePlayListEpisode) -> Unit,
    private val entryEpisodeIndex: Int,
    private val focusGroup: FocusGroupScope,
    private val entryEpisodeFocusRequester: FocusRequester,
    private val restoreFocusEpisodeIndex: Int,
    private val restoreFocusRequester: FocusRequester,
    private val currentEpisodeId: String,
    private val episodeProgress: Map<Int, Float>,
    private val onEpisodeClick: (Int, AnimePlayListEpisode) -> Unit,
) {
    // A plain composable member: a class cannot stand in for a composable function value, so the
    // row's item lambda calls this.
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val absolute = rangeStart + index
        // The caller must keep rangeStart + index inside episodes; otherwise this lookup throws.
        val episode = episodes[absolute]
        // This per-chip flag lives in the item's composition, is set by the focus listener below,
        // and drives the background and text colours.
        var focused by remember { mutableStateOf(false) }
        // A blank current id never matches, so when nothing is playing, an episode with a blank id
        // is not marked current.
        val current = currentEpisodeId.isNotBlank() && episode.episodeId == currentEpisodeId
        // Exactly one of the two focus-group modifiers applies: the entry chip is the one the
        // group focuses first, and the others restore focus when the group is re-entered.
        var modifier = if (absolute == entryEpisodeIndex) {
            focusGroup.initiallyFocused(Modifier).focusRequester(entryEpisodeFocusRequester)
        } else {
            focusGroup.restorableFocus(Modifier)
        }
        // The restore index may equal the entry index, in which case the chip holds both
        // requesters.
        if (absolute == restoreFocusEpisodeIndex) modifier = modifier.focusRequester(restoreFocusRequester)
        val shape = RoundedCornerShape(10.dp)
        Box(
            modifier = modifier
                .size(width = 132.dp, height = 58.dp)
                .onFocusChanged {
                    // Focus loss clears the flag, but only focus gain is reported upward.
                    focused = it.isFocused
                    if (it.isFocused) onEpisodeFocused(absolute, episode)
                }
                .clickable { onEpisodeClick(absolute, episode) }
                .background(if (focused) AulamaTvColors.textPrimary else AulamaTvColors.surfaceRaised, shape)
                .border(2.dp, if (current) AulamaTvColors.accent else AulamaTvColors.outline, shape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = localizedText(episode.episode),
                modifier = Modifier.padding(horizontal = 10.dp),
                color = if (focused) AulamaTvColors.background else AulamaTvColors.textPrimary,
                fontSize = 15.sp,
                fontWeight = if (current) FontWeight.Bold else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Watched share of this episode; absent or zero draws nothing.
            val progress = episodeProgress[absolute]?.coerceIn(0f, 1f) ?: 0f
            // For example, 0.4 fills 40% of the track width, a value of 1.3 is clamped to a full
            // bar, and a negative value draws no bar.
            if (progress > 0f) {
                Box(
                    Modifier.align(Alignment.BottomStart).padding(horizontal = 8.dp, vertical = 5.dp)
                        .fillMaxWidth().height(3.dp).background(AulamaTvColors.outline),
                ) {
                    // The inner bar's width is a fraction of the outlined track, which spans the
                    // chip minus its 8 dp side padding.
                    Box(Modifier.fillMaxWidth(progress).fillMaxHeight().background(AulamaTvColors.accent))
                }
            }
        }
    }
}
