package com.dalvalio.sakura.extend

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * GETs [url] and returns the body text. A non-2xx answer throws, so callers never parse an
 * error page as data.
 */
suspend fun OkHttpClient.getHtml(url: String): String {
    val response = executeWithCoroutine(Request.Builder().url(url).get().build())
    return response.use {
        val body = withContext(Dispatchers.IO) { it.body?.string().orEmpty() }
        if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
        body
    }
}
