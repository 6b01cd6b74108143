package com.dalvalio.sakura.compose.screen

// The playlist may not be laid out when the first request runs; retry only if it did not take focus.
internal fun shouldRetryDetailRelatedExitFocus(playlistSectionHasFocus: Boolean): Boolean =
    !playlistSectionHasFocus
