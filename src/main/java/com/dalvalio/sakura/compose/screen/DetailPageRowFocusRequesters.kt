package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusRequester

/**
 * One focus target per detail row or control. related stays null while the page has no related
 * row, so callers never request focus on a node that is not composed.
 */
internal class DetailPageRowFocusRequesters(
    val hero: FocusRequester,
    val line: FocusRequester,
    val order: FocusRequester,
    val playlist: FocusRequester,
    val related: FocusRequester?,
)
