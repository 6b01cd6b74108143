/*
 * Unregisters the wrapped websocket message handler from the web server context when the Compose
 * effect is disposed.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.DisposableEffectResult

import com.dalvalio.sakura.http.WebServerContext
import com.dalvalio.sakura.http.WsMessageHandler

class WsHandlerDisposable(private val handler: WsMessageHandler) : DisposableEffectResult {
    override fun dispose() {
        WebServerContext.unregisterMessageHandler(handler)
    }
}
