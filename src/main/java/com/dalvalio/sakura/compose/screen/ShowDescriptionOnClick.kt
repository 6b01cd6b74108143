package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

private class ShowDescriptionOnClick(private val showDescription: MutableState<Boolean>) : Function0<Unit> {
    /**
     * Only ever sets the flag to true and never clears it.
     */
    override fun invoke() {
        showDescription.value = true
    }
}
