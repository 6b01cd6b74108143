/*
 * Fetches playback providers for one anime id, giving an empty list when authRepository or its
 * result is null.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.auth.AulamaPlaybackProvider

internal class PlaybackProvidersFetch(private val source: CycaniSource, private val animeId: String) { suspend operator fun invoke(): List<AulamaPlaybackProvider> = source.authRepository?.fetchPlaybackProviders(animeId).orEmpty() }
