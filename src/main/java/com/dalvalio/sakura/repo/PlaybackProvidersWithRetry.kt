/*
 * Passes the provider fetch to retryPlaybackProvidersOnce with 300L and returns an empty list on
 * any non-cancellation exception.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.auth.AulamaPlaybackProvider
import java.util.concurrent.CancellationException

/**
 * CancellationException is rethrown so the catch-all does not swallow coroutine cancellation.
 */
internal class PlaybackProvidersWithRetry(private val source: CycaniSource, private val animeId: String) { suspend operator fun invoke(): List<AulamaPlaybackProvider> = try { retryPlaybackProvidersOnce(300L) { PlaybackProvidersFetch(source, animeId)() } } catch (error: CancellationException) { throw error } catch (_: Exception) { emptyList() } }
