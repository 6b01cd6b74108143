/*
 * Pairs the session with the guest favourites for loadData's combine, so that distinctUntilChanged
 * compares whole pairs.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.auth.AuthSession
import com.dalvalio.sakura.auth.FavoritePayload

internal fun pairSessionAndFavorites(
    session: AuthSession?,
    favorites: List<FavoritePayload>
): Pair<AuthSession?, List<FavoritePayload>> {
    return session to favorites
}
