package com.dalvalio.sakura.repo

import com.google.gson.JsonObject
import okio.ByteString.Companion.encodeUtf8

/**
 * Episode id of a Cycani section: "cycapi:" + base64 JSON {"s": sectionId}. It holds no stream
 * URL ("u"), so DetailPageCache may store it, and fetchVideoUrl resolves it on each play.
 */
fun cycaniSectionEpisodeId(sectionId: String): String =
    "cycapi:" + JsonObject().apply { addProperty("s", sectionId) }.toString().encodeUtf8().base64()
