/*
 * Adds an Authorization header of the session's token type and access token, but only when the
 * session exists and is unexpired.
 */
package com.dalvalio.sakura.auth

import okhttp3.Request

fun Request.withAulamaApiSession(session: AuthSession?): Request {
    val activeSession = session?.takeIf { !it.isExpired() } ?: return this
    // The request comes back unchanged if it already has an Authorization header or is not HTTPS
    // to the fixed host, port 443 and the anime API path, so the token goes nowhere else.
    if (header("Authorization") != null || !url.isHttps || url.host != "anime-service.example" || url.port != 443 ||
        !url.encodedPath.startsWith("/anime/api/")
    ) {
        return this
    }
    return newBuilder()
        .header("Authorization", "${activeSession.tokenType} ${activeSession.accessToken}")
        .build()
}
