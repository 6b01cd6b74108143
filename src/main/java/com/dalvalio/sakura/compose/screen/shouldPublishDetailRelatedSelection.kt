package com.dalvalio.sakura.compose.screen

// Entering the row publishes the selected card, so the hero shows its synopsis at once.
internal fun shouldPublishDetailRelatedSelection(wasFocused: Boolean, nowFocused: Boolean): Boolean =
    !wasFocused && nowFocused
