package com.dalvalio.sakura.compose.screen

/**
 * Moves a plain (not virtual) row selection by [delta]. With [loop] the index wraps; without it
 * a move past either end is refused and [current] comes back.
 */
internal fun moveLibraryRowIndex(current: Int, delta: Int, size: Int, loop: Boolean): Int {
    if (size <= 0) return current
    val target = current + delta
    return when {
        loop -> Math.floorMod(target, size)
        target in 0 until size -> target
        else -> current
    }
}
