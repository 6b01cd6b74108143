/*
 * Holds the indices of a carousel move, and recenterIndex may be null.
 */
package com.dalvalio.sakura.compose.common

data class VirtualCarouselMove(
    val targetIndex: Int,
    val logicalIndex: Int,
    val recenterIndex: Int?,
)
