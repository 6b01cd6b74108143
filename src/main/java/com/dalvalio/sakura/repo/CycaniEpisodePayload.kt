package com.dalvalio.sakura.repo

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okio.ByteString.Companion.decodeBase64

/**
 * The parts of an episode id that fetchVideoUrl can play: a ready stream [url] ("u"), or a Cycani
 * [sectionId] ("s") to resolve. Null when the id is neither a URL, a "cycapi:" payload nor digits.
 */
internal data class CycaniEpisodePayload(val url: String, val sectionId: String) {
    companion object {
        fun parse(episodeId: String): CycaniEpisodePayload? {
            val id = episodeId.trim()
            if (id.startsWith("http://", true) || id.startsWith("https://", true)) return CycaniEpisodePayload(id, "")
            if (id.isNotEmpty() && id.all { it in '0'..'9' }) return CycaniEpisodePayload("", id)
            if (!id.startsWith("cycapi:")) return null
            val json = runCatching {
                JsonParser.parseString(id.removePrefix("cycapi:").decodeBase64()!!.utf8()).asJsonObject
            }.getOrNull() ?: return null
            fun field(name: String) = json.get(name)?.takeUnless(JsonElement::isJsonNull)?.asString.orEmpty()
            return CycaniEpisodePayload(field("u"), field("s")).takeIf { it.url.isNotBlank() || it.sectionId.isNotBlank() }
        }
    }
}
