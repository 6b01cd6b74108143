/*
 * Builds home from the view model's page, preview and description flows plus the settings store,
 * and keeps all the screen's coordination state in remembered holders. Card focus, key presses and
 * row steps each travel through a shared flow with a one-slot buffer. Each flow is collected in
 * its own effect, which updates that state. Effects keyed on the hero, the shown row and the
 * preview session then load descriptions, move focus into the row and start the preview. Two
 * lifecycle observers track whether home is in front and refresh history on resume. The layout is
 * a top bar, the hero panel and one keyed row, with the account dialog drawn on top while it is
 * open.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import com.dalvalio.sakura.auth.AulamaAccount
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.TvSettingsStore
import com.dalvalio.sakura.compose.common.rememberArtworkAccent
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.HeroCandidateFilter
import com.dalvalio.sakura.home.HeroDescriptionKey
import com.dalvalio.sakura.home.HomeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.get

/**
 * Home after sign-in or as guest: the hero for the focused anime (with a muted preview once focus
 * rests), one row of posters at a time (D-pad up/down switches rows with a nudge-and-settle
 * motion), the top bar's ways out and the account dialog.
 */
@Composable
fun HomeScreen(
    vm: HomeViewModel,
    account: AulamaAccount?,
    isCheckingUpdate: Boolean,
    onCheckUpdate: () -> Unit,
    onDeviceLink: () -> Unit,
    onLogout: () -> Unit,
) {
    // Taken from Koin; its flows supply the language, the update channel and the preview toggle.
    val settings = get<TvSettingsStore>()
    val page by vm.homePageData.collectAsState()
    val previewSpec by vm.heroPreview.collectAsState()
    val descriptions by vm.heroDescriptions.collectAsState()
    val language by settings.language.collectAsState()
    val updateChannel by settings.updateChannel.collectAsState()
    // Kept as a State holder instead of a delegate, because the holder itself is handed to the
    // preview start effect.
    val previewEnabled = settings.heroPreviewEnabled.collectAsState()
    val reducedMotion = rememberReducedMotion()
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    // When there is no page data this is an empty list, and an empty list selects HomeStatus
    // below.
    val rows = page.getOrNull()?.seriesList.orEmpty()
    // Flattens every row, keeps the items the filter accepts and drops repeats by item key, so an
    // anime in two rows counts once. It is recomputed only when rows change.
    val candidates = remember(rows) { rows.flatMap { it.value }.filter(HeroCandidateFilter).distinctBy(HeroPanelItemKey) }
    // Index of the single row on screen. It can fall out of range when rows shrink, so it is
    // clamped below before use.
    val displayedRowIndex = remember { mutableStateOf(0) }
    // Row of the focused card, or null while focus is elsewhere; the top bar sets it to null.
    val focusedRowIndex = remember { mutableStateOf<Int?>(null) }
    val focusedHero = remember { mutableStateOf<AnimeData?>(null) }
    // Lets the hero rotate by itself. Top-bar focus sets it back to true.
    val autoRotateHero = remember { mutableStateOf(true) }
    // Changing this counter restarts the rotation effect, and with it the 9 s wait.
    val heroManualInteractionCount = remember { mutableStateOf(0) }
    // Bumped on every key press. As a key of the preview start effect, each bump restarts that
    // effect.
    val previewSession = remember { mutableStateOf(0) }
    val previewIdle = remember { mutableStateOf(false) }
    val previewArmed = remember { mutableStateOf(false) }
    // Set and cleared by the player callbacks. It drives the artwork reveal and the cards'
    // previewActive flag.
    val previewFirstFrameReady = remember { mutableStateOf(false) }
    // Starts false. HomeResumeObserver sets it on each lifecycle event, including the catch-up
    // events sent when it is first registered.
    val isScreenResumed = remember { mutableStateOf(false) }
    val showAccount = remember { mutableStateOf(false) }
    // Animated by the row change effect and applied to the shown row's layer. The offset is in dp.
    val rowTransitionAlpha = remember { Animatable(1f) }
    val rowTransitionOffset = remember { Animatable(0f) }
    // Buffered, because tryEmit drops events on a flow without room while its collector is busy.
    val focusedCardEvents = remember { MutableSharedFlow<FocusedCardEvent>(extraBufferCapacity = 1) }
    val interactionEvents = remember { MutableSharedFlow<Unit>(extraBufferCapacity = 1) }
    val rowSteps = remember { MutableSharedFlow<Int>(extraBufferCapacity = 1) }
    // One requester shared by every row. key(displayedRow) attaches it to whichever row is
    // currently composed.
    val rowEntryFocus = remember { FocusRequester() }
    // Written by the shown row's onFocusChanged. It ends the focus retry loop below.
    val rowHasFocus = remember { mutableStateOf(false) }

    // The focused item itself, not its first listing: the same anime may sit in several rows.
    val hero = focusedHero.value ?: candidates.firstOrNull()
    // With 3 rows, index 5 shows row 2. With no rows the upper bound would be -1, and coerceIn
    // needs max ≥ min, so the bound is lifted to 0.
    val displayedRow = displayedRowIndex.value.coerceIn(0, (rows.size - 1).coerceAtLeast(0))
    // Goes to 1 once the player reports its first frame and back to 0 when it stops.
    val previewReveal = animateFloatAsState(if (previewFirstFrameReady.value) 1f else 0f, label = "hero-preview-reveal")
    // The top bar dims to 0.55 while any row below the first is shown.
    val headerAlpha = animateFloatAsState(if (displayedRow > 0) 0.55f else 1f, label = "home-header-alpha")
    // With no hero, the call gets an empty URL and is disabled.
    val accent = rememberArtworkAccent(hero?.imageUrl.orEmpty(), enabled = hero != null)

    // The DisposableEffectResult from HeroPreviewDisposable runs when this effect leaves
    // composition or the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = HomeResumeObserver(isScreenResumed)
        lifecycleOwner.lifecycle.addObserver(observer)
        HeroPreviewDisposable(lifecycleOwner, observer, vm)
    }
    DisposableEffect(lifecycleOwner) {
        val observer = HomeHistoryRefreshObserver(vm)
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    // Because of collectLatest, a new focus event cancels the handler still running for the
    // previous one.
    LaunchedEffect(Unit) {
        focusedCardEvents.collectLatest {
            homeFocusHandler(it, autoRotateHero, heroManualInteractionCount, displayedRowIndex, focusedRowIndex, previewIdle, focusedHero)
        }
    }
    // Any key press restarts the preview's wait: the preview is for a resting focus.
    LaunchedEffect(Unit) { interactionEvents.collect { previewSession.value += 1 } }
    // Keyed by rows so each step is handled against the current list. A change of rows restarts
    // the collection.
    LaunchedEffect(rows) {
        rowSteps.collect { step ->
            homeRowChangeEffect(step, rows, interactionEvents, rowTransitionAlpha, rowTransitionOffset, displayedRowIndex, focusedRowIndex, reducedMotion)
        }
    }
    // After a row switch (or the first rows), focus goes to the shown row's first card. The switch
    // removes the focused card, so the request is repeated for a few frames until the row holds focus.
    LaunchedEffect(displayedRow, rows.isNotEmpty()) {
        // The flag still describes the previous row, whose column is gone and reports nothing more.
        rowHasFocus.value = false
        // Each attempt first waits a frame, so the new row can attach. The loop stops early once
        // rows are empty, the account dialog is open or the row holds focus, and it gives up after
        // ROW_FOCUS_ATTEMPTS frames.
        repeat(ROW_FOCUS_ATTEMPTS) {
            withFrameNanos { }
            if (rows.isEmpty() || showAccount.value || rowHasFocus.value) return@LaunchedEffect
            rowEntryFocus.safelyRequestFocus()
        }
    }
    // Once per hero, not per key press: the preview effect below restarts on every press.
    LaunchedEffect(hero?.let(HeroPanelItemKey)) { hero?.let(vm::loadHeroDescription) }
    // Restarts on a new hero, on any key press (through the session bump) and when the preview
    // setting is toggled.
    LaunchedEffect(hero?.let(HeroPanelItemKey), previewSession.value, previewEnabled.value) {
        homePreviewStartEffect(vm, hero, previewSession, previewIdle, previewArmed, previewFirstFrameReady, isScreenResumed, focusedRowIndex, previewEnabled)
    }
    // Until the user moves, the hero walks through the candidates on its own.
    LaunchedEffect(autoRotateHero.value, heroManualInteractionCount.value, candidates) {
        // Runs only while rotation is allowed and there are at least two candidates. Any change to
        // its keys cancels the current wait.
        while (autoRotateHero.value && candidates.size > 1) {
            delay(HERO_ROTATE_MS)
            // A hero that is not among the candidates has index -1, so the next step shows the
            // first candidate. With 4 candidates, index 3 wraps to 0.
            val shown = candidates.indexOf(focusedHero.value ?: candidates.first())
            val next = (shown + 1) % candidates.size
            focusedHero.value = candidates[next]
        }
    }

    // Behind everything sit a radial wash of the artwork accent at 32% alpha and a vertical fade
    // into the background colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AulamaTvColors.background)
            .drawBehind(
                BackdropDrawer(
                    Brush.radialGradient(listOf(accent.copy(alpha = 0.32f), Color.Transparent)),
                    Brush.verticalGradient(listOf(Color.Transparent, AulamaTvColors.background)),
                )
            )
            .onPreviewKeyEvent {
                // Every key-down is reported from a launched coroutine. Returning false leaves the
                // event free to reach the focused element.
                if (it.type == KeyEventType.KeyDown) scope.launch { interactionEmitter(interactionEvents) }
                false
            }
    ) {
        Column(Modifier.fillMaxSize()) {
            // Uses the page's source id when there is one, and otherwise the repository default.
            // The account label falls back to a fixed text when there is no account.
            HomeTopBar(
                sourceId = page.getOrNull()?.sourceId ?: vm.repository.defaultSourceId,
                accountName = account?.name ?: "訪客",
                onAccount = { showAccount.value = true },
                modifier = Modifier
                    .graphicsLayer(HeaderAlphaLayer(headerAlpha))
                    .onFocusChanged {
                        // Focus in the top bar: no row is focused, so the hero may rotate again.
                        if (it.hasFocus) {
                            focusedRowIndex.value = null
                            autoRotateHero.value = true
                        }
                    },
            )
            // The spec is passed on only while the preview is armed. The two callbacks set and
            // clear the first-frame flag that drives previewReveal.
            HeroPanel(
                hero = hero,
                candidates = candidates,
                description = hero?.let { descriptions[HeroDescriptionKey(it)] }.orEmpty(),
                previewSpec = previewSpec.takeIf { previewArmed.value },
                onPreviewReady = { previewFirstFrameReady.value = true },
                onPreviewStopped = { previewFirstFrameReady.value = false },
                modifier = Modifier.fillMaxWidth().height(250.dp),
                previewReveal = { previewReveal.value },
            )
            // With no rows the status view takes the row's place, and its refresh forces a reload.
            if (rows.isEmpty()) {
                HomeStatus(page, onRefresh = { vm.loadData(forceRefresh = true) })
            } else key(displayedRow) {
                // A fresh row per index: its focus flag and scroll start clean after a switch.
                HomeRow(
                    row = rows[displayedRow],
                    rowIndex = displayedRow,
                    nextRowTitle = rows.getOrNull(displayedRow + 1)?.name,
                    entryFocus = rowEntryFocus,
                    focusedCardEvents = focusedCardEvents,
                    dimUnselected = previewIdle.value,
                    previewActive = previewFirstFrameReady.value,
                    previewEnabled = previewEnabled.value,
                    reducedMotion = reducedMotion,
                    modifier = Modifier
                        .graphicsLayer {
                            alpha = rowTransitionAlpha.value
                            // The offset is held in dp and multiplied by the layer's density to
                            // get pixels.
                            translationY = rowTransitionOffset.value * density
                        }
                        .onFocusChanged { rowHasFocus.value = it.hasFocus }
                        .onPreviewKeyEvent(HomeRowKeyHandler(rowSteps, displayedRow, rows.size)),
                )
            }
        }
    }
    // Composed outside the Box, so it sits above home. Setting changes go straight to the store,
    // and while the dialog is open the row focus retry stops early.
    if (showAccount.value) {
        AccountDialog(
            account = account,
            language = language,
            onLanguageChange = settings::setLanguage,
            previewEnabled = previewEnabled.value,
            onPreviewEnabledChange = settings::setHeroPreviewEnabled,
            updateChannel = updateChannel,
            onUpdateChannelChange = settings::setUpdateChannel,
            isCheckingUpdate = isCheckingUpdate,
            onCheckUpdate = onCheckUpdate,
            onDeviceLink = onDeviceLink,
            onLogout = onLogout,
            onDismiss = { showAccount.value = false },
        )
    }
}

/**
 * Time between automatic hero steps.
 */
private const val HERO_ROTATE_MS = 9_000L
/**
 * Maximum number of frames spent trying to put focus into the shown row.
 */
private const val ROW_FOCUS_ATTEMPTS = 20
