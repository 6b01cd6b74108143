package com.dalvalio.sakura.detail

/**
 * Episode count a card label announces ("更新至第12集", "全24集", "EP 7"), or 0 when it names none
 * (e.g. "HD"). Only the last number counts, so "2024 第3集" reads 3.
 */
fun expectedEpisodeCount(label: String): Int =
    Regex("\\d+").findAll(label).lastOrNull()?.value?.toIntOrNull() ?: 0
