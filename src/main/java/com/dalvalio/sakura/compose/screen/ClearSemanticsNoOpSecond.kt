package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.functions.Function1

/**
 * Sets no semantics properties and leaves the receiver unchanged.
 */
private object ClearSemanticsNoOpSecond : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) = Unit
}
