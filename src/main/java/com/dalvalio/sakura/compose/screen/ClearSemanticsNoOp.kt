/*
 * A semantics block that sets no properties, so applying it leaves the receiver unchanged.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private object ClearSemanticsNoOp : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) = Unit
}
