package com.dalvalio.sakura.compose.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalvalio.sakura.search.SearchResultViewModel

/**
 * Reloads the favourites each time the results page resumes, e.g. back from a detail page where
 * the favourite may have changed.
 */
internal class RefreshFavoritesOnResume(private val viewModel: SearchResultViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) refreshFavorites(viewModel)
    }
}
