package com.dalvalio.sakura.auth

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * While the login screen is up, a recorded block shows the blocked state, and a lifted block
 * returns to the welcome screen (a sign-in the block stopped is resumed by MainActivity instead);
 * home (signed in or guest) is left to MainActivity's overlay.
 */
internal class RegionBlockFollower(
    private val uiState: MutableStateFlow<AuthUiState>,
) : FlowCollector<RegionBlock?> {
    override suspend fun emit(value: RegionBlock?) {
        val current = uiState.value
        if (current is AuthUiState.Authenticated || current == AuthUiState.Guest || current == AuthUiState.Checking) return
        if (value != null && current !is AuthUiState.AwaitingApproval) {
            uiState.value = AuthUiState.RegionBlocked(value)
        } else if (value == null && current is AuthUiState.RegionBlocked && !current.duringSignIn) {
            uiState.value = AuthUiState.Welcome
        }
    }
}
