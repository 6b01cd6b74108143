package com.dalvalio.sakura.http

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request for an outside host to the local stand-in instead, keeping method, path, query,
 * headers and body; the original host travels in X-Stand-In-Host so the stand-in can tell the
 * servers apart. Only the start command and the tests install it (see withStandInHosts).
 */
class StandInHostInterceptor(private val target: HttpUrl) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        // IP literals and localhost are already local (phone-input server, the stand-in itself).
        if (host == "localhost" || host.all { it.isDigit() || it == '.' } || ':' in host) return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
        val response = chain.proceed(request.newBuilder().url(url).header("X-Stand-In-Host", host).build())
        // The app sees the answer as coming from the address it asked for (its host checks hold).
        return response.newBuilder().request(request).build()
    }
}
