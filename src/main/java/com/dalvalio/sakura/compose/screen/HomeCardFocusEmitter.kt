package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData
import kotlinx.coroutines.flow.MutableSharedFlow

/** A card's onFocused: reports the card so the hero can follow it (debounced by the collector). */
internal class HomeCardFocusEmitter(
    private val events: MutableSharedFlow<FocusedCardEvent>,
    private val rowIndex: Int,
    private val anime: AnimeData,
) : () -> Unit {
    override fun invoke() {
        events.tryEmit(FocusedCardEvent(rowIndex, anime))
    }
}
