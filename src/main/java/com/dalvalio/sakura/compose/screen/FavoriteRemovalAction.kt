/*
 * Confirms removing one anime from favorites: it may first extend a shared deadline for skipping
 * later confirmations, then toggles the favorite through the view model and clears the pending
 * removal.
 */
package com.dalvalio.sakura.compose.screen

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.search.SearchResultViewModel

internal class FavoriteRemovalAction(
    private val viewModel: SearchResultViewModel,
    private val anime: AnimeData,
    private val skipState: MutableState<Boolean>,
    private val removalState: MutableState<AnimeData?>,
) : () -> Unit {
    override fun invoke() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // deadline holds.
        if (skipState.value) {
            // no confirmation for the next 5 minutes
            skipSearchRemovalConfirmationUntil = SystemClock.elapsedRealtime() + 300000L
        }
        viewModel.toggleFavorite(anime)
        removalState.value = null
    }
}
