/*
 * Maps a section id to a manifest bridge URL string.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.auth.buildCycaniManifestBridgeUrl

internal class CycaniManifestUrlResolver(
    private val source: CycaniSource
) {

    operator fun invoke(sectionId: String): String {
        // If there is no repository or it returns null, a URL is built from the fixed API base,
        // and a null build becomes an empty string.
        return source.authRepository?.cycaniManifestBridgeUrl(sectionId)
            ?: buildCycaniManifestBridgeUrl(
                "https://aulama.org/anime/api",
                sectionId
            ).orEmpty()
    }
}
