/*
 * Sends image requests through a cache-marked request with a four-second read timeout, and
 * otherwise falls back to the request built by originalPosterRequest; requests it maps to null
 * pass through unchanged.
 */
package com.dalvalio.sakura.http

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class PosterFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val fallbackRequest = originalPosterRequest(request)
            ?: return chain.proceed(request)
        val cacheRequest = request.newBuilder()
            .header("X-Aulama-Image-Cache", "1")
            .build()
        // Try the cached poster first with a short timeout; on failure fall back to the original poster.
        try {
            val cacheResponse = chain.withReadTimeout(
                timeout = 4,
                unit = TimeUnit.SECONDS,
            ).proceed(cacheRequest)
            // A 304 response is accepted along with 2xx responses.
            if (cacheResponse.isSuccessful || cacheResponse.code == 304) {
                return cacheResponse
            }
            // Closing the rejected response releases its connection before the fallback request is
            // sent.
            cacheResponse.close()
        } catch (error: IOException) {
            // Only a cancelled call propagates its IOException; other I/O failures fall through to
            // the fallback.
            if (chain.call().isCanceled()) throw error
        }

        return chain.proceed(fallbackRequest)
    }
}
