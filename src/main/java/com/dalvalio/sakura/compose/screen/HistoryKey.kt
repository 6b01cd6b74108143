package com.dalvalio.sakura.compose.screen

/** Key of one anime's history in a library row: ids repeat across sources, so both count. */
internal fun historyKey(animeId: String, sourceId: String): String = "$sourceId:$animeId"

/** Extension form used where the anime id is the receiver (its own JVM name: same signature). */
@JvmName("historyKeyOf")
internal fun String.historyKey(sourceId: String): String = historyKey(this, sourceId)
