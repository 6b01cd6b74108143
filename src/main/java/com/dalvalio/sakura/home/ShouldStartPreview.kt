package com.dalvalio.sakura.home

/**
 * The preview starts only if focus stayed put for the whole wait (same session), the screen is
 * in front, a row holds focus and the user has not turned previews off.
 */
fun shouldStartPreview(
    previewSession: Int,
    currentPreviewSession: Int,
    isScreenResumed: Boolean,
    hasFocusedRow: Boolean,
    previewEnabled: Boolean,
): Boolean = previewSession == currentPreviewSession && isScreenResumed && hasFocusedRow && previewEnabled
