/*
 * Shows a modal that asks whether to remove the given anime from favourites, with a toggle to skip
 * the question for a while plus confirm and keep buttons. removalState is the caller's holder of
 * the pending anime. Dismissing and keeping both go through ClearRemovalAction. Confirming hands
 * the view model, the anime, the skip flag and removalState to FavoriteRemovalAction.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.search.SearchResultViewModel

/**
 * Confirms removing a favourite from the results, with the "not again for 5 minutes" box.
 * Focus starts on cancel, so a stray Enter never removes anything.
 */
@Composable
internal fun FavoriteRemovalDialog(
    viewModel: SearchResultViewModel,
    anime: AnimeData,
    removalState: MutableState<AnimeData?>,
) {
    // The skip flag starts unchecked for each anime id, so a choice made for one title does not
    // carry over to the next.
    val skipState = remember(anime.id) { mutableStateOf(false) }
    // The row content is rebuilt only when skipState is a new object, which happens only when the
    // anime id changes.
    val skipRow = remember(skipState) { SkipRowContent(skipState) }
    val cancelRequester = remember { FocusRequester() }
    Dialog(onDismissRequest = ClearRemovalAction(removalState)) {
        Column(
            Modifier.background(AulamaTvColors.surface, AulamaCardShape).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(localizedText("要從收藏中移除「${anime.title}」嗎？"), style = MaterialTheme.typography.titleMedium)
            // Pressing the row flips skipState through ToggleSkipAction, and the row reads that
            // same state to show the box.
            Button(onClick = ToggleSkipAction(skipState)) { with(skipRow) { invoke() } }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(onClick = FavoriteRemovalAction(viewModel, anime, skipState, removalState)) {
                    Text(localizedText("確認移除"))
                }
                // Keep runs the same action as dismissing the dialog, so BACK and this button
                // behave alike.
                Button(onClick = ClearRemovalAction(removalState), modifier = Modifier.focusRequester(cancelRequester)) {
                    Text(localizedText("保留"))
                }
            }
            // The effect runs inside the dialog's content, after its window is composed. It is
            // keyed on the anime id, so it runs again when a different anime is shown.
            LaunchedEffect(anime.id) { cancelRequester.safelyRequestFocus() }
        }
    }
}
