/*
 * Draws one focusable 56dp circle holding a star glyph, coloured by filled and ringed while it
 * holds focus. A local flag records focus and is updated by FocusChangeHandler. Clicks are wired
 * through customClick, with no long-press or key handler.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.customClick

/** One star of the rating dialog; filled up to the chosen score, ringed while focused. */
@Composable
internal fun DetailRatingStar(filled: Boolean, focusRequester: FocusRequester, onClick: () -> Unit) {
    // The flag starts false and changes only through focus events.
    val focused = remember { mutableStateOf(false) }
    // The border wraps the whole click target. While unfocused the ring is transparent rather than
    // absent, so gaining focus changes only its colour and never its size.
    Box(
        modifier = customClick(
            Modifier.size(56.dp).focusRequester(focusRequester)
                .onFocusChanged(FocusChangeHandler(focused)).focusable(),
            onClick = onClick,
            onLongClick = null,
            onKeyEvent = null,
        ).border(2.dp, if (focused.value) AulamaTvColors.focusBorder else Color.Transparent, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph is the same for every star; filled picks the accent colour, and any other star
        // is drawn in the outline colour.
        Text(text = "★", color = if (filled) AulamaTvColors.accent else AulamaTvColors.outline, fontSize = 34.sp)
    }
}
