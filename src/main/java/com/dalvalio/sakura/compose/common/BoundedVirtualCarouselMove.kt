package com.dalvalio.sakura.compose.common

/** Copies of the item list a looping carousel lays out; the selection rests in the middle copy. */
const val VIRTUAL_CAROUSEL_COPIES = 5

/** A step over [VIRTUAL_CAROUSEL_COPIES] copies; outside the middle copy it names the same item there to jump back to. */
fun boundedVirtualCarouselMove(current: Int, delta: Int, size: Int): VirtualCarouselMove {
    if (size <= 0) return VirtualCarouselMove(0, 0, null)
    val target = (current + delta).coerceIn(0, virtualCarouselCount(size) - 1)
    val logical = virtualCarouselLogicalIndex(target, size)
    val middle = virtualCarouselStart(size) + logical
    return VirtualCarouselMove(target, logical, middle.takeIf { target / size != VIRTUAL_CAROUSEL_COPIES / 2 })
}
