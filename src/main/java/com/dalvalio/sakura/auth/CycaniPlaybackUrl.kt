/*
 * Pairs a playback URL with an optional media kind, empty by default.
 */
package com.dalvalio.sakura.auth

data class CycaniPlaybackUrl(
    val url: String,
    val mediaKind: String = ""
)
