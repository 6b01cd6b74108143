package com.dalvalio.sakura.compose.screen

/**
 * elapsedRealtime deadline until which removing a favourite from the search results skips the
 * confirmation; process-wide on purpose, so the choice holds across result pages.
 */
internal var skipSearchRemovalConfirmationUntil: Long = 0L
