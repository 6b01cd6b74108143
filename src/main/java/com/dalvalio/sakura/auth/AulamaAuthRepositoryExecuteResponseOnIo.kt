/*
 * Sends a request through a region-route transport and passes the response and its body text to a
 * handler, whose result is returned.
 */
package com.dalvalio.sakura.auth

import com.dalvalio.sakura.extend.executeWithCoroutine
import okhttp3.Request
import okhttp3.Response

internal suspend fun <T> AulamaAuthRepository.executeResponseOnIo(
    transport: AulamaAuthRepository.RegionRouteTransport,
    request: Request,
    handler: (Response, String) -> T,
): T {
    // The current session is applied and the request is tagged for this transport before it is
    // sent.
    val response =
        transport.client
            .executeWithCoroutine(request.withAulamaApiSession(_session.value).taggedFor(transport))
    // use closes the response once the handler returns. A missing body is passed as an empty
    // string.
    return response.use { current ->
        val responseBody = current.body?.string().orEmpty()
        handler(current, responseBody)
    }
}
