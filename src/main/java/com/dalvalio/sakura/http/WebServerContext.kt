package com.dalvalio.sakura.http

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalvalio.sakura.player.NavigateToPlayerArg
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns the app's one phone-input server (started with the app) and fans its messages out to the
 * screens that registered a handler. [serverUrl] is the page address the QR code shows; it stays
 * empty while no server runs, so callers must not encode it then. A phone may also ask the TV to
 * play (POST /play with a NavigateToPlayerArg as JSON), which [playRequestHandler] carries out.
 */
object WebServerContext {
    private const val TAG = "WebServerContext"
    private const val PREFERRED_PORT = 8765

    private val handlers = CopyOnWriteArraySet<WsMessageHandler>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val _serverUrl = MutableStateFlow("")
    val serverUrl: StateFlow<String> = _serverUrl.asStateFlow()
    private var server: PhoneInputWebServer? = null

    /** Opens the player for a remote play request; false when no page can host it. */
    @Volatile
    var playRequestHandler: ((NavigateToPlayerArg) -> Boolean)? = null

    /** Starts the server once; a busy preferred port falls back to any free one. */
    @Synchronized
    fun start() {
        if (server != null) return
        val started = listOf(PREFERRED_PORT, 0).firstNotNullOfOrNull { port ->
            val candidate = PhoneInputWebServer(port, ::dispatch, ::dispatchPlay)
            try {
                // Timeout 0: an idle websocket must stay open while the phone user thinks.
                candidate.start(0, true)
                candidate
            } catch (e: IOException) {
                Log.w(TAG, "port $port unavailable", e)
                null
            }
        } ?: return
        server = started
        _serverUrl.value = "http://${lanAddress()}:${started.listeningPort}/"
    }

    fun registerMessageHandler(handler: WsMessageHandler) {
        handlers.add(handler)
    }

    fun unregisterMessageHandler(handler: WsMessageHandler) {
        handlers.remove(handler)
    }

    // Frames arrive on the server's thread; handlers touch UI state, so they run on the main thread.
    private fun dispatch(frame: String) {
        val (operation, content) = parsePhoneInputMessage(frame) ?: return
        mainHandler.post { handlers.forEach { it.onMessage(operation, content) } }
    }

    // The activity is started on the main thread; the phone waits (briefly) for the outcome.
    private fun dispatchPlay(arg: NavigateToPlayerArg): Boolean {
        val handler = playRequestHandler ?: return false
        val task = FutureTask { handler(arg) }
        mainHandler.post(task)
        return runCatching { task.get(5, TimeUnit.SECONDS) }.getOrDefault(false)
    }
}
