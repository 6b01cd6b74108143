/*
 * Draws a text button for the remote: a remembered focus flag, set by a focus callback, switches
 * fill, border and text colour between the accent look and the raised-surface look. customClick
 * makes the focusable text clickable.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The app's pill button: filled with [accent] while focused, outlined otherwise. */
@Composable
fun AulamaActionButton(
    label: String,
    onClick: () -> Unit,
    accent: Color,
    modifier: Modifier = Modifier,
) {
    // Only the focus callback below sets this, and every colour choice in the button reads it.
    var focused by remember { mutableStateOf(false) }
    val shape = AulamaCardShape
    // onFocusChanged sits before focusable so it sees that node's focus. No long click and no
    // extra key handler are wired.
    val clickable = customClick(
        modifier = modifier.onFocusChanged { focused = it.hasFocus }.focusable(),
        onClick = onClick,
        onLongClick = null,
        onKeyEvent = null,
    )
    // Background and border come before padding, so the fill and outline cover the padded area,
    // not just the text.
    BasicText(
        text = localizedText(label),
        modifier = clickable
            .background(if (focused) accent else AulamaTvColors.surfaceRaised, shape)
            .border(1.dp, if (focused) Color.White else AulamaTvColors.outline, shape)
            .padding(horizontal = 22.dp, vertical = 10.dp),
        style = TextStyle(
            color = if (focused) Color.White else AulamaTvColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        ),
    )
}
