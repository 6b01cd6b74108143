/*
 * Publishes an item's image URL as the focused artwork, after 650 ms unless reduced motion is on.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.data.AnimeData
import kotlinx.coroutines.delay

internal suspend fun revealArtwork(
    data: AnimeData,
    reducedMotion: Boolean,
    focusedArtworkUrl: MutableState<String>,
) {
    if (!reducedMotion) {
        // If the coroutine is cancelled during this delay, the URL is never set.
        delay(650)
    }
    focusedArtworkUrl.value = data.imageUrl
}
