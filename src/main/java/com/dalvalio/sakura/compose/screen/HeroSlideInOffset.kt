/*
 * The slide-in offset is size/12, at least 1, times direction, so size 120 with direction -1 gives
 * -10.
 */
package com.dalvalio.sakura.compose.screen

import kotlin.ranges.coerceAtLeast

internal class HeroSlideInOffset(private val direction: Int) : (Int) -> Int {
    override fun invoke(size: Int): Int = direction * (size / 12).coerceAtLeast(1)
}
