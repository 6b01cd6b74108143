package com.dalvalio.sakura.auth

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/** A session the server ended (a 401 anywhere in the app) sends a signed-in user back to the login screen. */
internal class SessionEndFollower(
    private val uiState: MutableStateFlow<AuthUiState>,
) : FlowCollector<AuthSession?> {
    override suspend fun emit(value: AuthSession?) {
        if (value == null && uiState.value is AuthUiState.Authenticated) uiState.value = AuthUiState.Welcome
    }
}
