package com.dalvalio.sakura.compose.screen

/**
 * Geometry of the detail list over the fixed hero. The list starts browseTopDp down, so a row
 * scrolled to the top leaves the hero's title and synopsis readable above it; the first item
 * adds heroClearanceDp so that, unscrolled, the rows also clear the hero's buttons.
 */
internal class DetailRelatedBrowsePolicy(
    val browseTopDp: Int = 196,
    val heroClearanceDp: Int = 84,
)
