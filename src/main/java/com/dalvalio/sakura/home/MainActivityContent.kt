/*
 * Collects the auth, home, region and update-download flows and turns them into the launcher
 * screen. The brand screen stays while brandShown holds or auth is still Checking; after that the
 * auth content draws, and the region overlay, update offer and first-launch prompt are stacked
 * above it in that order. Three effects run beside the UI: a welcome-content refresh loop
 * restarted on each auth state, a collector that hands every update state to the activity, and an
 * automatic retry of a sign-in the region block stopped.
 */
package com.dalvalio.sakura.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.dalvalio.sakura.auth.AuthUiState
import com.dalvalio.sakura.compose.screen.StartupBrandScreen

/**
 * MainActivity's screen: the brand while MainActivity.brandShown holds, then the auth gate,
 * with the region overlay, the update offer and the first-launch prompt above it.
 */
internal class MainActivityContent(
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke() {
        val authViewModel = activity.authViewModelDelegate.value
        val authState by authViewModel.uiState.collectAsState()
        val homeData by activity.viewModelDelegate.value.homePageData.collectAsState()
        val regionBlock by activity.authRepository.regionBlock.collectAsState()
        val downloadState by activity.updateManager.state.collectAsState()
        val brandShown = activity.brandShown
        // Seeded from the current time once and kept across recompositions; when
        // welcomeRefreshLoop changes it, welcomeAnime below is worked out again.
        val welcomeRefreshSeed = remember { mutableStateOf(welcomeContentSeed(System.currentTimeMillis())) }
        val regionRetrying = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // Keyed on authState, so each change of state cancels the running loop and starts a new
        // one.
        LaunchedEffect(authState) { welcomeRefreshLoop(authState, welcomeRefreshSeed, activity.viewModelDelegate) }
        // Every state in turn, not the latest at the next frame: the installer's answer may follow Installing at once.
        LaunchedEffect(Unit) { activity.updateManager.state.collect(activity::clearInstalledUpdate) }
        // A sign-in the region block stopped goes on by itself once the poll finds access again.
        val blockedSignIn = (authState as? AuthUiState.RegionBlocked)?.duringSignIn == true
        // The key is the combined boolean, so the retry fires once when it turns true, not on
        // every recomposition while it stays true.
        LaunchedEffect(regionBlock == null && blockedSignIn) {
            if (regionBlock == null && blockedSignIn) RetryLoginAction(authViewModel)()
        }
        val onHome = authState is AuthUiState.Authenticated || authState == AuthUiState.Guest
        // Back on the login screen first stops a running sign-in, then leaves the app.
        BackHandler(enabled = !brandShown.value && !onHome) {
            val signingIn = authState is AuthUiState.AwaitingApproval || authState == AuthUiState.RequestingCode
            if (signingIn) CancelLoginAction(authViewModel)() else FinishActivity(activity)()
        }
        Box(Modifier.fillMaxSize()) {
            // Returning here skips every overlay, so no offer or prompt is drawn above the brand.
            if (brandShown.value || authState == AuthUiState.Checking) {
                StartupBrandScreen()
                return@Box
            }
            val welcomeAnime = remember(homeData, welcomeRefreshSeed.value) { welcomeAnimeOf(homeData.getOrNull(), welcomeRefreshSeed.value) }
            MainActivityAuthContent(authState, activity, welcomeAnime, activity.viewModelDelegate, activity.authViewModelDelegate)()
            val block = regionBlock
            // On the home screen only; guests get no sign-out, because onSignOut is null unless
            // authState is Authenticated.
            if (onHome && block != null) {
                RegionBlockedOverlay(
                    block = block,
                    onRetry = RegionRetryClick(regionRetrying, scope, activity, activity.authViewModelDelegate, activity.viewModelDelegate),
                    onSkip = SkipRegionRestrictionClick(regionRetrying, scope, activity, activity.authViewModelDelegate, activity.viewModelDelegate),
                    onSignOut = if (authState is AuthUiState.Authenticated) LogoutAction2(authViewModel) else null,
                )
            }
            activity.availableUpdate.value?.let { update -> UpdateOffer(activity, update, downloadState) }
            // signedIn is onHome, so a guest counts too: for Guest the prompt shows only the
            // dismiss button.
            if (activity.showFirstLaunchSupport.value) {
                FirstLaunchSupportPrompt(
                    onSignIn = StartLoginAction3(authViewModel),
                    onGuest = ContinueAsGuestAction(authViewModel),
                    onDismiss = DismissFirstLaunchSupportRef(activity),
                    signedIn = onHome,
                )
            }
        }
    }
}
