package com.dalvalio.sakura.compose.screen

/**
 * An exit transition is void once the related row takes focus back (the user pressed down again
 * before the upward move settled).
 */
internal fun shouldCancelDetailRelatedExit(previousRowFocused: Boolean, rowFocused: Boolean): Boolean =
    !previousRowFocused && rowFocused
