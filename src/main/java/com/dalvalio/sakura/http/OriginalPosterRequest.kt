package com.dalvalio.sakura.http

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

private val POSTER_PROXY = "https://anime-service.example/anime/api/poster".toHttpUrl()

/** The address a poster is loaded from: the API's image cache, which names the original poster. */
fun posterProxyUrl(originalUrl: String): String =
    if (originalUrl.isBlank()) originalUrl
    else POSTER_PROXY.newBuilder().addQueryParameter("url", originalUrl).build().toString()

/**
 * For a request to the poster cache, the plain request for the original poster (same headers);
 * null for anything else, which PosterFallbackInterceptor then passes through untouched.
 */
fun originalPosterRequest(request: Request): Request? {
    val url = request.url
    if (url.host != POSTER_PROXY.host || url.encodedPath != POSTER_PROXY.encodedPath) return null
    val original = url.queryParameter("url")?.toHttpUrlOrNull() ?: return null
    return request.newBuilder().url(original).removeHeader("X-Aulama-Image-Cache").build()
}
