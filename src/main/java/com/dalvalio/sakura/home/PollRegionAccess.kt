/*
 * Polls region access until the coroutine is cancelled, spacing probes by the streak of allowed
 * results and by the current block state.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.auth.RegionAccessProbeResult
import com.dalvalio.sakura.auth.regionAccessPollDelayMs
import kotlinx.coroutines.delay

internal suspend fun MainActivity.pollRegionAccess() {
    var consecutiveAllowed = 0
    delay(1_500L)
    while (true) {
        // Results other than Allowed or Blocked leave the streak as it is.
        when (authRepository.probeRegionAccess(authRepository.regionBlock.value != null)) {
            RegionAccessProbeResult.Allowed -> consecutiveAllowed++
            RegionAccessProbeResult.Blocked -> consecutiveAllowed = 0
            else -> Unit
        }
        val blocked = authRepository.regionBlock.value != null
        // Not blocked and no allowed probe counted: check again in a minute.
        val delayMs = when {
            !blocked && consecutiveAllowed == 0 -> 60_000L
            else -> regionAccessPollDelayMs(consecutiveAllowed, blocked)
        }
        // The loop ends only through cancellation, which can take effect while this delay is
        // suspended.
        delay(delayMs)
    }
}
