/*
 * Routes each combined session-and-favourites pair: with no session it loads guest content from
 * those favourites, otherwise the synced content.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.auth.AuthSession
import com.dalvalio.sakura.auth.FavoritePayload

internal suspend fun HomeViewModel.applySessionState(state: Pair<AuthSession?, List<FavoritePayload>>) {
    val (session, favorites) = state
    if (session == null) {
        loadGuestContent(favorites)
    } else {
        loadSyncedContent()
    }
}
