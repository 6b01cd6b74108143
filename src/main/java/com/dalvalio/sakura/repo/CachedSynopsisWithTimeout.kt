/*
 * Runs the cached synopsis fetch with a 6000 ms limit and returns an empty string for a timeout, a
 * null result or an ordinary exception.
 */
package com.dalvalio.sakura.repo

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Cancellation is rethrown before the catch-all so that cancelling the caller still stops this
 * call.
 */
internal class CachedSynopsisWithTimeout(private val source: CycaniSource, private val animeId: String) { suspend operator fun invoke(): String = try { withTimeoutOrNull(6000L) { CachedSynopsisFetch(source, animeId)() }.orEmpty() } catch (error: CancellationException) { throw error } catch (_: Exception) { "" } }
