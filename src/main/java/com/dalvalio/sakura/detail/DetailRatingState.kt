/*
 * Rating state whose defaults mean unavailable, zero score and not saving.
 */
package com.dalvalio.sakura.detail

internal data class DetailRatingState(
    val available: Boolean = false,
    val score: Int = 0,
    val saving: Boolean = false,
)
