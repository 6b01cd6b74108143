package com.dalvalio.sakura.auth

import kotlin.coroutines.cancellation.CancellationException

/** Turns a failure into a fallback value, but never swallows a coroutine's cancellation. */
internal inline fun <T> recoverUnlessCancelled(fallback: (Exception) -> T, block: () -> T): T =
    try {
        block()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        fallback(cause)
    }
