package com.dalvalio.sakura.data

/**
 * A resolved stream: the player needs the headers too, because some hosts refuse requests
 * without them.
 */
data class VideoUrlData(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val mediaKind: String = "",
)
