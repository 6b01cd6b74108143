package com.dalvalio.sakura.http

/**
 * Receives the phone page's websocket messages, already parsed, on the main thread.
 */
fun interface WsMessageHandler {
    fun onMessage(operation: WebsocketOperation, content: String)
}
