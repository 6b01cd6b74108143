/*
 * Gets a section's playback URL from the auth repository first, then possibly from a direct
 * play-url request, and throws if neither yields one.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.auth.CycaniPlaybackUrl
import com.dalvalio.sakura.auth.parseCycaniPlaybackUrlPayload
import com.dalvalio.sakura.extend.getHtml

internal class CycaniPlaybackUrlResolver(
    private val source: CycaniSource
) {

    suspend operator fun invoke(sectionId: String): CycaniPlaybackUrl {
        val authRepository = source.authRepository
        authRepository?.fetchCycaniPlaybackUrl(sectionId)?.let { return it }
        // Whether the direct request runs depends on this check, which only learns whether a
        // repository exists.
        if (shouldUseDirectCycaniPlayUrlFallback(authRepository != null)) {
            parseCycaniPlaybackUrlPayload(source.okHttpClient.getHtml(
                "https://aulama.org/anime/api/cycani/sections/$sectionId/play-url"
            ))?.let { return it }
        }
        // Throws IllegalStateException.
        error("Cycani playback URL is unavailable")
    }
}
