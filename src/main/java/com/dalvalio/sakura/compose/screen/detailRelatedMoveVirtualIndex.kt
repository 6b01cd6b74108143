package com.dalvalio.sakura.compose.screen

/**
 * Next selected index of the related row. The row does not loop, so moves stop at either end and
 * return the current index, which the collector then ignores.
 */
internal fun detailRelatedMoveVirtualIndex(current: Int, delta: Int, size: Int): Int =
    if (size <= 0) current else (current + delta).coerceIn(0, size - 1)
