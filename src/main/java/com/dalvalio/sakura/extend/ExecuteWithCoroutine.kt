package com.dalvalio.sakura.extend

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Runs the call on OkHttp's dispatcher; cancelling the coroutine cancels the call so a closed
 * screen does not keep sockets busy.
 */
suspend fun OkHttpClient.executeWithCoroutine(request: Request): Response =
    suspendCancellableCoroutine { continuation ->
        val call = newCall(request)
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // A response that arrives after cancellation is closed so its connection is freed.
                if (continuation.isActive) continuation.resume(response) else response.close()
            }
        })
    }
