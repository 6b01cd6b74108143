/*
 * Click action that writes its score into the shared focused-score state, replacing any earlier
 * value.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

internal class RatingScoreSelectAction(
    private val score: Int,
    private val focusedScoreState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        focusedScoreState.value = score
    }
}
