/*
 * Plays a hero video preview in Compose and covers it with a poster image until playback is ready,
 * and again after an error or the end. A remembered HeroPreviewController owns the player.
 * Lifecycle events start and release it, a new spec key reloads it, and a snapshot flow pushes the
 * clamped volume into it. Its callbacks flip the shared showPoster state and then call the
 * caller's latest lambdas.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import com.dalvalio.sakura.SakuraApplication
import com.dalvalio.sakura.home.HeroPreviewSpec
import okhttp3.OkHttpClient
import org.koin.androidx.compose.get
import org.koin.core.qualifier.qualifier

@Composable
fun HeroPreviewPlayer(
    spec: HeroPreviewSpec,
    modifier: Modifier = Modifier,
    volume: () -> Float = { 1f },
    onReady: () -> Unit = {},
    onError: (String) -> Unit = {},
    onEnded: () -> Unit = {},
) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val mediaClient = get<OkHttpClient>(qualifier(SakuraApplication.KoinOkHttpClient.MEDIA))
    // These are held as updated state so the controller, which is built once per context and
    // client, always calls the newest lambdas without being rebuilt.
    val currentOnReady = rememberUpdatedState(onReady)
    val currentOnError = rememberUpdatedState(onError)
    val currentOnEnded = rememberUpdatedState(onEnded)
    val currentVolume = rememberUpdatedState(volume)
    // Starts as true so the poster covers the empty player view until the first onReady.
    var showPoster by remember { mutableStateOf(true) }

    val controller = remember(context, mediaClient) {
        HeroPreviewController(
            context = context,
            mediaClient = mediaClient,
            onReady = {
                showPoster = false
                currentOnReady.value()
            },
            onError = { message ->
                showPoster = true
                currentOnError.value(message)
            },
            onEnded = {
                showPoster = true
                currentOnEnded.value()
            },
        )
    }

    DisposableEffect(owner, controller) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> controller.start()
                Lifecycle.Event.ON_STOP -> controller.release()
                else -> Unit
            }
        }
        owner.lifecycle.addObserver(observer)
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            controller.start()
        }
        onDispose {
            owner.lifecycle.removeObserver(observer)
            // Releasing here as well as on ON_STOP frees the player when the composable leaves
            // composition while the lifecycle is still started.
            controller.release()
        }
    }
    // This is keyed on spec.key only, so each new key shows the poster again before loading.
    LaunchedEffect(spec.key) {
        showPoster = true
        controller.load(spec)
    }
    LaunchedEffect(controller) {
        // snapshotFlow emits only distinct values, and the value is clamped first: a volume of 1.4
        // reaches the controller as 1.0, and -0.2 as 0.
        snapshotFlow { currentVolume.value().coerceIn(0f, 1f) }
            .collect(controller::setVolume)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        AndroidView(
            factory = controller::createPlayerView,
            modifier = Modifier.fillMaxSize(),
            update = {},
        )
        // The poster is drawn after the player, so it sits on top. A blank posterUrl leaves the
        // player view visible even while showPoster is true.
        if (showPoster && spec.posterUrl.isNotBlank()) {
            AsyncImage(
                model = spec.posterUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
