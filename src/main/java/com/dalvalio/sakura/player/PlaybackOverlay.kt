/*
 * Draws the Compose layer over the video: the finale card needs both the view model's card and the
 * page's finaleVisible flag, and the line picker shows while linePickerOpen is true.
 */
package com.dalvalio.sakura.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvalio.sakura.compose.screen.PlaybackLinePickerDialog

/** The Compose layer over the video: the season-finale card and the line picker. */
@Composable
internal fun PlaybackOverlay(
    viewModel: VideoPlayerViewModel,
    finaleVisible: State<Boolean>,
    linePickerOpen: MutableState<Boolean>,
    onSelectLine: (Int) -> Unit,
) {
    // The view model clears the card for each new episode, and collecting it here hides the card
    // then even if finaleVisible is still true.
    val card by viewModel.seasonFinale.collectAsState()
    Box(Modifier.fillMaxSize()) {
        // A local copy lets the null check smart-cast the delegated value.
        val shown = card
        if (shown != null && finaleVisible.value) {
            SeasonFinaleCardContent(shown, Modifier.align(Alignment.BottomEnd).padding(48.dp))
        }
    }
    // A pick goes to onSelectLine, which closes the picker itself; a dismissal only sets the flag
    // back to false.
    if (linePickerOpen.value) {
        PlaybackLinePickerDialog(
            playLists = viewModel.playLists,
            selectedIndex = viewModel.playlistIndex,
            onSelect = onSelectLine,
            onDismiss = LinePickerDismiss(linePickerOpen),
        )
    }
}
