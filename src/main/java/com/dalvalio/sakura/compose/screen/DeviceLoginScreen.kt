/*
 * Builds the sign-in screen from the auth state. It shows welcome copy chosen once from a
 * time-based seed, artwork that cycles through welcomeAnime, a backdrop tinted by an accent
 * colour, and an animated panel for the current state. The panel's target is a triple of the
 * state's distinguishing text, whether a code is being requested, and the state's class;
 * LoginStatePanelSelector supplies the key that AnimatedContent compares between targets.
 * guestFocused is handed to the panel, and while it is true the backdrop takes
 * LoginWelcomeGuestAccent instead of the artwork's accent.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.auth.AuthUiState
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.rememberArtworkAccent
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.welcomeContentSeed
import kotlinx.coroutines.delay

/**
 * The login screen: welcome artwork on the right, the copy and the state's panel (sign-in
 * options, the device code with its QR, an error, or the region block) on the left.
 */
@Composable
fun DeviceLoginScreen(
    authState: AuthUiState,
    onLogin: () -> Unit,
    onRetry: () -> Unit,
    onContinueGuest: () -> Unit,
    onSkipRegionRestriction: () -> Unit,
    welcomeAnime: List<AnimeData>,
) {
    // remember has no key here, so the copy is picked once per entry into composition. A later
    // entry can draw different copy, because the seed comes from the clock.
    val copy = remember { welcomeCopyFor(welcomeContentSeed(System.currentTimeMillis())) }
    // The title layout is keyed on copy, so it is worked out again only when the copy changes.
    val titleLayout = remember(copy) { welcomeTitleLayoutFor(copy.greeting) }
    val artworkIndex = remember { mutableIntStateOf(0) }
    // The artwork turns to the next anime every eight seconds while the screen is up.
    LaunchedEffect(welcomeAnime) {
        // With zero or one anime the loop never runs and the effect ends at once. A new list
        // restarts the timer but keeps artworkIndex.
        while (welcomeAnime.size > 1) {
            delay(8_000L)
            // The index wraps around the list; with 3 anime it goes 0, 1, 2, 0.
            artworkIndex.intValue = (artworkIndex.intValue + 1) % welcomeAnime.size
        }
    }
    // The modulo maps an index left over from a longer list into range; index 4 with a new list of
    // 3 gives 1. coerceAtLeast(1) avoids a division by zero on an empty list, where getOrNull(0)
    // then yields null and no artwork is drawn.
    val current = welcomeAnime.getOrNull(artworkIndex.intValue % welcomeAnime.size.coerceAtLeast(1))
    val guestFocused = remember { mutableStateOf(false) }
    // rememberUpdatedState lets the ({ artworkAccent }) lambda read the newest accent whenever it
    // is called, rather than the value captured when the lambda was built.
    val artworkAccent by rememberUpdatedState(rememberArtworkAccent(current?.imageUrl.orEmpty(), current != null))
    // The accent is passed as a function so the backdrop's draw cache can read it lazily.
    val accent: () -> Color = if (guestFocused.value) LoginWelcomeGuestAccent else ({ artworkAccent })
    // The artwork is 55% of the screen width in dp; a 960dp-wide screen gives 528dp.
    val artworkWidth = (LocalConfiguration.current.screenWidthDp * 0.55f).dp
    Box(Modifier.fillMaxSize().background(AulamaTvColors.background)) {
        if (current != null) {
            AnimatedContent(
                targetState = current,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = WelcomeAnimeContentTransform(900),
                contentKey = WelcomeAnimeImageUrl,
                label = "welcome-artwork",
            ) { item -> WelcomeAnimeArtwork(artworkWidth)(this, item) }
        }
        // Later children of a Box draw on top, so the backdrop lies over the artwork and under the
        // text column.
        Box(Modifier.fillMaxSize().drawWithCache(WelcomeAnimeBackdropDrawCache(0.45f, accent)))
        Column(Modifier.fillMaxWidth(0.5f).padding(start = 56.dp, top = 48.dp, end = 16.dp)) {
            Text(localizedText(copy.eyebrow), color = AulamaTvColors.accent, fontSize = 13.sp)
            Text(
                localizedText(copy.greeting),
                color = AulamaTvColors.textPrimary,
                fontSize = titleLayout.fontSizeSp.sp,
                lineHeight = titleLayout.lineHeightSp.sp,
                maxLines = titleLayout.maxLines,
            )
            Text(localizedText(copy.slogan), color = AulamaTvColors.textSecondary, fontSize = 16.sp)
            Spacer(Modifier.height(20.dp))
            AnimatedContent(
                targetState = Triple(panelText(authState), authState == AuthUiState.RequestingCode, authState::class),
                contentKey = LoginStatePanelSelector,
                label = "login-panel",
            ) {
                // The panel is drawn from authState and guestFocused directly, not from the
                // animated target triple.
                LoginStatePanel(authState, copy, onLogin, onRetry, onContinueGuest, onSkipRegionRestriction, guestFocused)
            }
        }
    }
}

/** The text that tells one panel from another of the same state (the code, the error, the block). */
private fun panelText(state: AuthUiState): String? =
    when (state) {
        is AuthUiState.AwaitingApproval -> state.userCode
        is AuthUiState.Failed -> state.message
        is AuthUiState.RegionBlocked -> state.block.message
        else -> null
    }
