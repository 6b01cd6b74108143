/*
 * A click callback that turns the rating flag on and never turns it back off.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

internal class ShowRatingOnClick(private val showRating: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showRating.value = true
    }
}
