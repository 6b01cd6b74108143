/*
 * A semantics block that returns without touching the receiver, adding no semantics properties.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private object ClearSemanticsNoOpSecond : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) = Unit
}
