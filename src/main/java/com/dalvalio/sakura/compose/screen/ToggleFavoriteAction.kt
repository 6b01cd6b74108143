/*
 * Decides what a favorite press does for one anime: it is ignored until favorites are ready or
 * while the anime's id is busy, and otherwise leads to a confirmation or a direct toggle.
 */
package com.dalvalio.sakura.compose.screen

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.search.SearchResultViewModel

internal class ToggleFavoriteAction(
    private val anime: AnimeData,
    private val viewModel: SearchResultViewModel,
    private val favoritesReady: State<Boolean>,
    private val busyIds: State<Set<String>>,
    private val favoriteIds: State<Set<String>>,
    private val removal: MutableState<AnimeData?>
) : () -> Unit {
    override fun invoke() {
        if (favoritesReady.value && !busyIds.value.contains(anime.id)) {
            // Removing a favorite asks for confirmation unless confirmation is currently skipped
            if (favoriteIds.value.contains(anime.id) &&
                SystemClock.elapsedRealtime() >= skipSearchRemovalConfirmationUntil
            ) {
                // This path only records the anime, and no toggle happens here.
                removal.value = anime
            } else {
                // Adding a favorite, or removing one while confirmation is skipped, goes straight
                // to the view model.
                viewModel.toggleFavorite(anime)
            }
        }
    }
}
