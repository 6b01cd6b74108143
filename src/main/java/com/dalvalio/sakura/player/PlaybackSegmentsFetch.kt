package com.dalvalio.sakura.player

import com.dalvalio.sakura.extend.getHtml
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/** Asks the API where an episode's intro and outro lie; any failure means no skip buttons. */
internal class PlaybackSegmentsFetch(
    private val client: OkHttpClient,
    private val apiBase: String,
) {
    suspend operator fun invoke(animeId: String, episodeLabel: String): PlaybackSegments? {
        val url = "$apiBase/playback/segments".toHttpUrl().newBuilder()
            .addQueryParameter("animeId", animeId)
            .addQueryParameter("episode", episodeLabel)
            .build()
        return runCatching { parsePlaybackSegments(client.getHtml(url.toString())) }.getOrNull()
    }
}
