package com.dalvalio.sakura.http

import org.json.JSONObject

/**
 * Parses one phone-page frame, {"operation":"INPUT","content":"..."}; anything else gives null so a
 * stray or garbled frame is ignored rather than typed into the search field.
 */
internal fun parsePhoneInputMessage(text: String): Pair<WebsocketOperation, String>? = runCatching {
    val json = JSONObject(text)
    val operation = WebsocketOperation.valueOf(json.getString("operation"))
    operation to json.optString("content", "")
}.getOrNull()
