package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import com.dalvalio.sakura.compose.common.AulamaActionButton

/** A filter option or tab: the app's button, ticked while chosen; [onFocused] reports focus arriving. */
@Composable
internal fun DiscoverOptionChip(label: String, selected: Boolean, accent: Color, onClick: () -> Unit, modifier: Modifier, onFocused: () -> Unit) =
    AulamaActionButton(if (selected) "✓ $label" else label, onClick, accent, modifier.onFocusChanged { if (it.isFocused) onFocused() })
