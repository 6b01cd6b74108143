package com.dalvalio.sakura.compose.screen

// Click action for a line in PlaybackLinePickerDialog; only available lines are selected.
internal class PlaybackLineSelectAction(
    private val available: Boolean,
    private val onSelect: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Clicks on unavailable lines do nothing, so onSelect only receives available indices.
        if (available) onSelect(index)
    }
}
