package com.dalvalio.sakura.home

/** Card alpha in a focusable carousel: full when selected or the row is unfocused, else dimmed on preview/rest. */
fun previewCardAlpha(
    rowFocused: Boolean,
    selected: Boolean,
    dimUnselected: Boolean,
    previewActive: Boolean,
    previewEnabled: Boolean,
): Float = when {
    !rowFocused || selected -> 1f
    previewEnabled && previewActive -> 0.28f
    dimUnselected -> 0.45f
    else -> 1f
}
