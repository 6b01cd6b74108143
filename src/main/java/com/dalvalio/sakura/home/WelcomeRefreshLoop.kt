/*
 * When given the Welcome state, waits six hours, then sets a new welcome seed from the current
 * time and reloads home data, repeating until cancelled.
 */
package com.dalvalio.sakura.home

import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.auth.AuthUiState
import kotlinx.coroutines.delay

internal suspend fun welcomeRefreshLoop(
    authState: AuthUiState,
    welcomeRefreshSeed: MutableState<Int>,
    viewModel: Lazy<HomeViewModel>,
) {
    // The state is checked once on entry; any other state returns at once without refreshing.
    if (authState !is AuthUiState.Welcome) {
        return
    }
    // Refresh the welcome content every six hours.
    delay(21_600_000L)
    while (true) {
        val now = System.currentTimeMillis()
        welcomeRefreshSeed.value = welcomeContentSeed(now)
        viewModel.value.loadData(true)
        delay(21_600_000L)
    }
}
