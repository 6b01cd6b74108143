package com.dalvalio.sakura.http

import android.util.Log
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.io.IOException

/**
 * One phone's websocket: hands every text frame on, and only logs the rest, since the page
 * reconnects by being reloaded.
 */
internal class PhoneInputSocket(
    handshake: NanoHTTPD.IHTTPSession,
    private val onFrame: (String) -> Unit,
) : NanoWSD.WebSocket(handshake) {
    override fun onOpen() {
        Log.d(TAG, "phone connected")
    }

    override fun onClose(code: NanoWSD.WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) {
        Log.d(TAG, "phone disconnected: $code $reason")
    }

    override fun onMessage(message: NanoWSD.WebSocketFrame) {
        onFrame(message.textPayload)
    }

    override fun onPong(pong: NanoWSD.WebSocketFrame?) {
        // The page sends no pings, so a pong needs no answer.
    }

    override fun onException(exception: IOException?) {
        Log.w(TAG, "websocket error", exception)
    }

    private companion object {
        const val TAG = "PhoneInputSocket"
    }
}
