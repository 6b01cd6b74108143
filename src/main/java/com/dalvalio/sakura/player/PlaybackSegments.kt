package com.dalvalio.sakura.player

/**
 * Intro and outro of one episode in ms; -1 marks a part the server does not know, so the
 * matching skip button never shows.
 */
data class PlaybackSegments(
    val introStartMs: Long,
    val introEndMs: Long,
    val outroStartMs: Long,
) {
    fun inIntro(positionMs: Long): Boolean =
        introEndMs > 0 && positionMs >= introStartMs.coerceAtLeast(0) && positionMs < introEndMs

    fun inOutro(positionMs: Long): Boolean = outroStartMs > 0 && positionMs >= outroStartMs
}
