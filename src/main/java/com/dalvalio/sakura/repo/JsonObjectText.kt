package com.dalvalio.sakura.repo

import com.google.gson.JsonObject

/** A field as trimmed text; "" when absent, null or not a primitive (ids may come as numbers). */
internal fun JsonObject.text(name: String): String =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()

/** A string-array field; a comma-separated string is accepted as well. */
internal fun JsonObject.strings(name: String): List<String> {
    val value = get(name) ?: return emptyList()
    val items = if (value.isJsonArray) value.asJsonArray.filter { it.isJsonPrimitive }.map { it.asString } else text(name).split(',')
    return items.map { it.trim() }.filter { it.isNotEmpty() }
}
