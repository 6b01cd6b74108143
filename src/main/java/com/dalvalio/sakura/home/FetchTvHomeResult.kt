/*
 * Fetches the signed-in TV home, wrapping any thrown failure in a Result.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.auth.TvHomePayload

internal suspend fun HomeViewModel.fetchTvHomeResult(): Result<TvHomePayload> {
    return runCatching {
        authRepository.fetchTvHome()
    }
}
