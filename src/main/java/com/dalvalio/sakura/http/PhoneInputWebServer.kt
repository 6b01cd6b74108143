package com.dalvalio.sakura.http

import com.dalvalio.sakura.player.NavigateToPlayerArg
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD

/**
 * The small server the phone reaches through the QR code: "/" serves the input page, "/ws" is the
 * websocket whose text frames go to [onFrame], and POST "/play" asks the TV to play.
 */
internal class PhoneInputWebServer(
    port: Int,
    private val onFrame: (String) -> Unit,
    private val onPlay: (NavigateToPlayerArg) -> Boolean,
) : NanoWSD(port) {

    override fun openWebSocket(handshake: NanoHTTPD.IHTTPSession): NanoWSD.WebSocket =
        PhoneInputSocket(handshake, onFrame)

    override fun serveHttp(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        if (session.method == NanoHTTPD.Method.POST && session.uri == "/play") {
            val arg = parsePlayRequest(session)
            val status = when {
                arg == null -> NanoHTTPD.Response.Status.BAD_REQUEST
                onPlay(arg) -> NanoHTTPD.Response.Status.OK
                else -> NanoHTTPD.Response.Status.CONFLICT
            }
            return NanoHTTPD.newFixedLengthResponse(status, "application/json", "{\"ok\":${status == NanoHTTPD.Response.Status.OK}}")
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8", PHONE_INPUT_PAGE)
    }
}
