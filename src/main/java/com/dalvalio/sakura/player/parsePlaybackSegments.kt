package com.dalvalio.sakura.player

import com.google.gson.JsonParser

/** Null for malformed JSON or when neither part is known; a missing field counts as -1. */
fun parsePlaybackSegments(body: String): PlaybackSegments? = runCatching {
    val root = JsonParser.parseString(body).asJsonObject
    val data = root.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: root
    fun field(name: String) = data.get(name)?.takeUnless { it.isJsonNull }?.asLong ?: -1L
    PlaybackSegments(field("introStartMs"), field("introEndMs"), field("outroStartMs"))
}.getOrNull()?.takeIf { it.introEndMs > 0 || it.outroStartMs > 0 }
