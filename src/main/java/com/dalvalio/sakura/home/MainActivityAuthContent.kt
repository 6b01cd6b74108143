/*
 * Picks, during composition, between the home screen and the device login screen from one
 * AuthUiState snapshot. It wires each screen's callbacks to the activity and to the two lazily
 * created view models. The state is fixed at construction, so showing a new state needs a new
 * instance.
 */
package com.dalvalio.sakura.home

import androidx.compose.runtime.Composable
import com.dalvalio.sakura.auth.AuthUiState
import com.dalvalio.sakura.auth.AuthViewModel
import com.dalvalio.sakura.compose.screen.DeviceLoginScreen
import com.dalvalio.sakura.compose.screen.HomeScreen
import com.dalvalio.sakura.data.AnimeData

/**
 * Auth-dependent content: authenticated and guest users see the HomeScreen,
 * every other auth state shows the DeviceLoginScreen.
 */
internal class MainActivityAuthContent(
    private val authState: AuthUiState,
    private val activity: MainActivity,
    private val welcomeAnime: List<AnimeData>,
    private val viewModelDelegate: Lazy<HomeViewModel>,
    private val authViewModelDelegate: Lazy<AuthViewModel>,
) {
    @Composable
    operator fun invoke() {
        when (authState) {
            is AuthUiState.Authenticated -> {
                HomeScreen(
                    vm = viewModelDelegate.value,
                    account = authState.account,
                    isCheckingUpdate = activity.isCheckingForUpdate.value,
                    onCheckUpdate = activity::checkUpdate,
                    onDeviceLink = authViewModelDelegate.value::login,
                    onLogout = authViewModelDelegate.value::logout,
                )
            }
            // Guest renders the same HomeScreen as Authenticated with the same callbacks; the only
            // difference is that account is null.
            AuthUiState.Guest -> {
                HomeScreen(
                    vm = viewModelDelegate.value,
                    account = null,
                    isCheckingUpdate = activity.isCheckingForUpdate.value,
                    onCheckUpdate = activity::checkUpdate,
                    onDeviceLink = authViewModelDelegate.value::login,
                    onLogout = authViewModelDelegate.value::logout,
                )
            }
            else -> {
                // onLogin and onRetry are lambdas, so they read the AuthViewModel lazy value only
                // when clicked. The bound references below read it now, during composition, which
                // creates the view model if it does not exist yet. The HomeViewModel lazy is never
                // touched in this branch.
                DeviceLoginScreen(
                    authState = authState,
                    onLogin = { authViewModelDelegate.value.login() },
                    onRetry = { authViewModelDelegate.value.login() },
                    onContinueGuest = authViewModelDelegate.value::continueAsGuest,
                    onSkipRegionRestriction = authViewModelDelegate.value::skipRegionRestriction,
                    welcomeAnime = welcomeAnime,
                )
            }
        }
    }
}
