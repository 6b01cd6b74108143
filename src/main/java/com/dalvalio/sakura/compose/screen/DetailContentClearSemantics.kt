package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Sets no properties, so the cleared node stays hidden from accessibility.
internal object DetailContentClearSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Must stay empty: any property added here becomes visible to accessibility.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}
