package com.dalvalio.sakura.auth

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/** The block's message, skip permission and country from a 403 body; an unreadable body gives a bare block. */
internal fun parseRegionBlock(body: String): RegionBlock {
    val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
    fun text(key: String) = json?.get(key)?.takeIf(JsonElement::isJsonPrimitive)?.asString.orEmpty()
    return RegionBlock(
        message = text("message").ifBlank { text("detail") },
        canSkip = text("can_skip").toBoolean(),
        country = text("country"),
    )
}
