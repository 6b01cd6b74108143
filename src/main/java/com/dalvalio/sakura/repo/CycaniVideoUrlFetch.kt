package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.data.VideoUrlData
import java.util.concurrent.CancellationException

/**
 * Resolves an episode id to a stream: a URL plays as is; a Cycani section goes through the
 * play-url API, and when that answers mediaKind "manifest" the section plays through the HLS
 * manifest bridge instead. Failures become Resource.Error so the player can switch lines.
 */
internal class CycaniVideoUrlFetch(private val source: CycaniSource) {
    suspend operator fun invoke(episodeId: String): Resource<VideoUrlData> {
        val payload = CycaniEpisodePayload.parse(episodeId)
            ?: return Resource.Error("無法播放這一集（未知的劇集編號）")
        if (payload.url.isNotBlank()) return Resource.Success(VideoUrlData(payload.url))
        return try {
            val resolved = CycaniPlaybackUrlResolver(source)(payload.sectionId)
            val bridge = if (resolved.mediaKind == "manifest") CycaniManifestUrlResolver(source)(payload.sectionId) else ""
            if (bridge.isNotBlank()) {
                Resource.Success(VideoUrlData(bridge, mediaKind = "hls"))
            } else {
                Resource.Success(VideoUrlData(resolved.url, mediaKind = resolved.mediaKind))
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Resource.Error("播放地址取得失敗：${error.message.orEmpty()}")
        }
    }
}
