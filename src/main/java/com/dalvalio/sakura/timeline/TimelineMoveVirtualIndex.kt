package com.dalvalio.sakura.timeline

/**
 * Next virtual index of a day's looping row after a [step]. A day with one anime (or none) has
 * nowhere to go, and the virtual ends are not crossed: [current] comes back then.
 */
fun timelineMoveVirtualIndex(current: Int, step: Int, size: Int): Int {
    if (size <= 1) return current
    val target = current + step
    return if (target in 0 until size * TIMELINE_VIRTUAL_COPIES) target else current
}
