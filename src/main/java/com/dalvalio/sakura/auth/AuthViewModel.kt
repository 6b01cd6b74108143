package com.dalvalio.sakura.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the auth gate: restores the stored session or guest choice, runs the device-code sign-in
 * and follows the region block while the login screen is up.
 */
class AuthViewModel(
    private val repository: AulamaAuthRepository,
    private val guestStore: GuestLibraryStore,
) : ViewModel() {
    private val _uiState = MutableStateFlow<AuthUiState>(AuthUiState.Checking)
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()
    private var loginJob: Job? = null

    init {
        restore()
        viewModelScope.launch { repository.regionBlock.collect(RegionBlockFollower(_uiState)) }
        viewModelScope.launch { repository.session.collect(SessionEndFollower(_uiState)) }
    }

    /** Start login, Retry and the device-link entry are one behaviour under three names. */
    fun login() {
        loginJob?.cancel()
        loginJob = viewModelScope.launch { runDeviceLogin() }
    }

    fun startLogin() = login()

    fun retryLogin() = login()

    fun cancelLogin() {
        loginJob?.cancel()
        _uiState.value = AuthUiState.Welcome
    }

    fun logout() {
        loginJob?.cancel()
        viewModelScope.launch {
            repository.logout()
            guestStore.setGuestChosen(false)
            _uiState.value = AuthUiState.Welcome
        }
    }

    fun continueAsGuest() {
        loginJob?.cancel()
        guestStore.setGuestChosen(true)
        _uiState.value = AuthUiState.Guest
    }

    fun skipRegionRestriction() {
        viewModelScope.launch {
            if (repository.skipRegionRestriction() == RegionAccessProbeResult.Allowed) resumeAfterRegionAccess()
        }
    }

    /** Once access is allowed again the gate starts over from what is stored. */
    fun resumeAfterRegionAccess() {
        if (_uiState.value is AuthUiState.RegionBlocked || _uiState.value is AuthUiState.Authenticated) restore()
    }

    private fun restore() {
        val session = repository.session.value
        _uiState.value = when {
            session != null -> AuthUiState.Authenticated(session.account)
            guestStore.guestChosen.value -> AuthUiState.Guest
            else -> AuthUiState.Welcome
        }
        if (session != null) viewModelScope.launch { applyValidation(repository.validateAccount()) }
    }

    /** Unavailable (offline) keeps the stored account, so the TV still opens without the network. */
    private fun applyValidation(result: AccountValidationResult) {
        _uiState.value = when (result) {
            is AccountValidationResult.Valid -> AuthUiState.Authenticated(result.account)
            AccountValidationResult.Unauthorized -> AuthUiState.Welcome.also { repository.clearSession() }
            AccountValidationResult.RegionBlocked ->
                AuthUiState.RegionBlocked(repository.regionBlock.value ?: RegionBlock("", false, ""))
            AccountValidationResult.Unavailable -> _uiState.value
        }
    }

    private suspend fun runDeviceLogin() {
        _uiState.value = AuthUiState.RequestingCode
        val code = when (val result = repository.requestDeviceCode()) {
            is DeviceCodeRequestResult.Success -> result
            is DeviceCodeRequestResult.Failed -> return run { _uiState.value = AuthUiState.Failed(result.message) }
            DeviceCodeRequestResult.RegionBlocked -> return run {
                // Only a recorded block can be seen lifting, so only then is the sign-in resumed later.
                val block = repository.regionBlock.value
                _uiState.value = AuthUiState.RegionBlocked(block ?: RegionBlock("", false, ""), duringSignIn = block != null)
            }
        }
        _uiState.value = AuthUiState.AwaitingApproval(code.userCode, code.verificationUri, code.verificationUriComplete, code.expiresAtEpochMs)
        var intervalMs = code.intervalSeconds * 1000L
        while (true) {
            delay(intervalMs)
            // The code's own lifetime ends the wait even if the server never says expired.
            if (System.currentTimeMillis() >= code.expiresAtEpochMs) return run { _uiState.value = AuthUiState.Failed(EXPIRED) }
            when (val poll = repository.pollToken(code.deviceCode)) {
                DeviceTokenPollResult.Pending -> Unit
                // RFC 8628 asks a client told to slow down to wait longer from then on.
                is DeviceTokenPollResult.RateLimited -> intervalMs = maxOf(intervalMs + 5_000L, poll.retryAfterSeconds * 1000L)
                DeviceTokenPollResult.Expired -> return run { _uiState.value = AuthUiState.Failed(EXPIRED) }
                is DeviceTokenPollResult.Failed -> return run { _uiState.value = AuthUiState.Failed(poll.message) }
                is DeviceTokenPollResult.Authorized -> return run {
                    guestStore.setGuestChosen(false)
                    _uiState.value = AuthUiState.Authenticated(poll.account)
                }
            }
        }
    }

    private companion object {
        const val EXPIRED = "登入碼已過期，請重新取得"
    }
}
