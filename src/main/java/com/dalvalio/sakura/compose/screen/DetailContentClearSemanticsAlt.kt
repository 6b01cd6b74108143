package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Sets no properties, so the cleared node stays hidden from accessibility.
private object DetailContentClearSemanticsAlt : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Follows the same empty rule as DetailContentClearSemantics, so keep the two matching.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}
