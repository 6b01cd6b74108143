/*
 * The slide-out offset is size/16, at least 1, with the sign opposite to direction, so size 160
 * with direction 1 gives -10.
 */
package com.dalvalio.sakura.compose.screen

import kotlin.ranges.coerceAtLeast

internal class HeroSlideOutOffset(private val direction: Int) : (Int) -> Int {
    override fun invoke(size: Int): Int = -direction * (size / 16).coerceAtLeast(1)
}
