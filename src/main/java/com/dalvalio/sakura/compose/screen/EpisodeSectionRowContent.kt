/*
 * Supplies the LazyRow's content as a plain LazyListScope function object, which is why it can be
 * passed straight as the content argument. It declares one item per slot in the episode window and
 * keys each item through EpisodeItemKey. For every slot it builds an EpisodeItemContent with the
 * shared values and calls it with the item scope and the slot index.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import com.dalvalio.sakura.compose.common.FocusGroupScope
import com.dalvalio.sakura.data.AnimePlayListEpisode

// Items of the episode LazyRow in EpisodeSection, one per episode in [rangeStart, rangeEnd).
internal class EpisodeSectionRowContent(
    private val rangeEnd: Int,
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
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The count is the window size. For example, rangeStart 20 and rangeEnd 30 give 10 items
        // with slot indices 0 to 9. The index is the position in the window rather than in
        // episodes, so rangeStart is passed to both the key and the item content.
        lazyRow.items(
            count = rangeEnd - rangeStart,
            key = EpisodeItemKey(episodes, rangeStart),
            itemContent = { index -> EpisodeItemContent(
                rangeStart,
                episodes,
                onEpisodeFocused,
                entryEpisodeIndex,
                focusGroup,
                entryEpisodeFocusRequester,
                restoreFocusEpisodeIndex,
                restoreFocusRequester,
                currentEpisodeId,
                episodeProgress,
                onEpisodeClick,
            )(this, index) },
        )
    }
}
