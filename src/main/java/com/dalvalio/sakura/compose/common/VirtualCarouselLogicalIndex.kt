package com.dalvalio.sakura.compose.common

/**
 * Maps a virtual (looping) carousel index to its list index; floorMod keeps negative
 * indices inside 0 until [size]. An empty list maps everything to 0.
 */
fun virtualCarouselLogicalIndex(virtualIndex: Int, size: Int): Int =
    if (size <= 0) 0 else Math.floorMod(virtualIndex, size)
