/*
 * Draws one past search keyword as a focusable chip and wires its click and long-click handlers
 * through customClick. Focus is tracked in local state, and that state swaps the chip's fill and
 * text colour so the focused chip stands out from the rest of the grid.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.customClick

/**
 * One past keyword in the history grid: Enter searches it again, holding Enter asks to delete it.
 * The keyword is shown as typed, so it is not converted between scripts.
 */
@Composable
internal fun Keyword(
    keyword: String,
    modifier: Modifier = Modifier,
    onLongClick: () -> Unit = KeywordDefaultAction1,
    onClick: () -> Unit = KeywordDefaultAction2,
) {
    // Set by onFocusChanged below. It survives recomposition but starts at false again whenever
    // the chip re-enters the composition.
    var focused by remember { mutableStateOf(false) }
    // The focus tracker and focusable are added to the caller's modifier first, and the result
    // goes to customClick with both handlers. No extra key handler is passed in.
    val clickable = customClick(
        modifier = modifier.onFocusChanged { focused = it.isFocused }.focusable(),
        onClick = onClick,
        onLongClick = onLongClick,
        onKeyEvent = null,
    )
    // Clip comes before background so the fill follows the card shape. When focused, the
    // focus-border colour becomes the chip's whole fill, not only its outline.
    Box(
        clickable
            .clip(AulamaCardShape)
            .background(if (focused) AulamaTvColors.focusBorder else AulamaTvColors.surfaceRaised)
            .border(1.dp, AulamaTvColors.outline, AulamaCardShape)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Black text is used on the focused fill. A long keyword stays on one line and ends in an
        // ellipsis.
        Text(
            keyword,
            color = if (focused) Color.Black else AulamaTvColors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
