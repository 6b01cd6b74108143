/*
 * Fetches the public schedule, turning any thrown failure into null.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.UpdateTimeLine

internal suspend fun HomeViewModel.fetchPublicScheduleOrNull(): UpdateTimeLine? {
    return runCatching {
        authRepository.fetchPublicSchedule()
    }.getOrNull()
}
