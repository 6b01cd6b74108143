/*
 * Builds the horizontal row of episode cards. The composable invoke attaches a key handler as a
 * preview listener, so it sees each key event before the focused card does. It then passes every
 * per-episode value to EpisodeSectionRowContent, which emits the items. The class only keeps
 * constructor values and forwards them. The scroll position lives in the caller's LazyListState,
 * so scrolling survives this object being rebuilt.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.dalvalio.sakura.compose.common.FocusGroupScope
import com.dalvalio.sakura.data.AnimePlayListEpisode

// Episode LazyRow of EpisodeSection; key events are pre-filtered by the rapid-DPAD handler
// before the row sees them.
internal class EpisodeSectionLazyRow(
    private val onNavigateUp: () -> Unit,
    private val onNavigateDown: () -> Unit,
    private val consumeRapidDpad: (KeyEvent) -> Boolean,
    private val listState: LazyListState,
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
) {
    @Composable
    operator fun invoke() {
        // The handler is keyed on the three callbacks. It is rebuilt only when one of them changes
        // identity, so a caller that passes fresh lambdas on each recomposition gets a new handler
        // each time.
        val keyHandler =
            remember(onNavigateUp, onNavigateDown, consumeRapidDpad) {
                // With onPreviewKeyEvent, a true result from the handler consumes the event before
                // focus can move within the row.
                RapidDpadKeyHandler(onNavigateUp, onNavigateDown, consumeRapidDpad)
            }
        // The arguments below are positional and follow the constructor order, with rangeEnd
        // before rangeStart. If the two were swapped, the item count would come out negative. The
        // 44dp horizontal padding keeps the first and last cards off the row's edges, and
        // reverseLayout false puts item 0 at the start.
        LazyRow(
            modifier = Modifier.onPreviewKeyEvent(keyHandler),
            state = listState,
            contentPadding = PaddingValues(horizontal = 44.dp, vertical = 7.dp),
            reverseLayout = false,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = EpisodeSectionRowContent(
                rangeEnd,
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
            ),
        )
    }
}
