/*
 * Builds the playlist section: a focus group around a lazy row of episode chips, with a header row
 * (title, line picker, order toggle) laid over the row's 52 dp top padding. EpisodeSectionLazyRow
 * receives the episodes, the full range starting at 0, the callbacks and the requesters, and the
 * trailing () composes it. rowHasFocus is kept current by FocusChangeHandler on the group. It
 * stops the programmatic scroll to the entry episode while the user is moving inside the row. The
 * caller supplies the line, order and primary-action requesters so it can route focus in and out
 * of the section.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.FocusGroup
import com.dalvalio.sakura.data.AnimePlayListEpisode

/**
 * The playlist row: a header with the line and order buttons above the episode chips. The chips
 * are composed first (the header is drawn over the top padding), so a requester placed on this
 * section lands on the episodes, not on the header buttons.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun EpisodeSection(
    title: String,
    playlistName: String,
    episodes: List<AnimePlayListEpisode>,
    focusedEpisodeIndex: Int,
    currentEpisodeId: String?,
    episodeProgress: Map<Int, Float>,
    reverseOrder: Boolean,
    lineRequester: FocusRequester,
    orderRequester: FocusRequester,
    primaryActionRequester: FocusRequester,
    horizontalBringIntoViewSpec: BringIntoViewSpec,
    modifier: Modifier,
    restoreEpisodeFocusRequester: FocusRequester,
    restoreEpisodeFocusIndex: Int,
    onShowLinePicker: () -> Unit,
    onToggleSortOrder: () -> Unit,
    onShowDetailRows: () -> Unit,
    onShowRelatedRow: (() -> Unit)?,
    onFocusedEpisodeIndexChange: (Int, AnimePlayListEpisode) -> Unit,
    onEpisodeClick: (Int, AnimePlayListEpisode) -> Unit,
) {
    // The initial index applies only when the list state is first created. Later changes to
    // focusedEpisodeIndex are handled by the effect below.
    val rowState = rememberLazyListState(initialFirstVisibleItemIndex = focusedEpisodeIndex)
    // This requester stays local: it is handed to the row as the entry episode's requester and is
    // never exposed to the caller.
    val entryRequester = remember { FocusRequester() }
    // Held DPAD repeats faster than this skip, so the row can keep its glide readable.
    val rapidDpadFilter = remember { RapidRepeatThrottle(90L) }
    // This flag is written by the focus handler on the group and read by the scroll effect.
    // Reading it there does not restart the effect, which is keyed only on the index.
    val rowHasFocus = remember { mutableStateOf(false) }
    // The entry episode may change after the row was laid out (history arrives later); bring it
    // into view unless the user is moving inside the row.
    LaunchedEffect(focusedEpisodeIndex) {
        // An index outside the list, such as -1 or one at or past episodes.size, is skipped, and
        // an empty list never scrolls.
        if (!rowHasFocus.value && focusedEpisodeIndex in episodes.indices) rowState.scrollToItem(focusedEpisodeIndex)
    }
    Box(modifier.fillMaxWidth()) {
        // Only the episode row gets the supplied BringIntoViewSpec, so moving between chips
        // scrolls horizontally by that spec. The header outside the provider does not.
        CompositionLocalProvider(LocalBringIntoViewSpec provides horizontalBringIntoViewSpec) {
            FocusGroup(Modifier.padding(top = 52.dp).onFocusChanged(FocusChangeHandler(rowHasFocus))) {
                // The range starts at 0 and spans episodes.size, so local and absolute indices
                // match. A missing related-row callback becomes a no-op, and a null current id
                // becomes "", which the chips treat as nothing playing.
                EpisodeSectionLazyRow(
                    onShowDetailRows, onShowRelatedRow ?: {}, rapidDpadFilter, rowState,
                    episodes.size, 0, episodes, onFocusedEpisodeIndexChange, focusedEpisodeIndex, this,
                    entryRequester, restoreEpisodeFocusIndex, restoreEpisodeFocusRequester,
                    currentEpisodeId ?: "", episodeProgress, onEpisodeClick,
                )()
            }
        }
        // Composed after the row, the header draws on top of its padding. Up from any header
        // button goes to the primary action.
        Row(
            modifier = Modifier.padding(horizontal = 44.dp).fillMaxWidth()
                .focusProperties { up = primaryActionRequester },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title, color = AulamaTvColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The line button shows the current playlist name, and clicking it opens the line
            // picker.
            AulamaActionButton(playlistName, onShowLinePicker, AulamaTvColors.accent, Modifier.focusRequester(lineRequester))
            // The label follows reverseOrder. Clicking only calls onToggleSortOrder, and the
            // caller flips the flag and passes it back.
            AulamaActionButton(
                stringResource(if (reverseOrder) R.string.button_reverse_order else R.string.button_positive_order),
                onToggleSortOrder,
                AulamaTvColors.accent,
                Modifier.focusRequester(orderRequester),
            )
        }
    }
}
