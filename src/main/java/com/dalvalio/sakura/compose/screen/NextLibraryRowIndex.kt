package com.dalvalio.sakura.compose.screen

/** The neighbouring row in the direction of [delta]'s sign, or null at either end (or for 0). */
internal fun Int.nextLibraryRowIndex(delta: Int, size: Int): Int? {
    val target = this + Integer.signum(delta)
    return if (delta == 0 || target !in 0 until size) null else target
}
