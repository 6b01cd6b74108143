/*
 * Shows one line of text that scrolls as a marquee while focused and ends in an ellipsis
 * otherwise. The color argument overrides the style's own colour.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/** One line; scrolls while [focused] so a long title can be read, ellipsized otherwise. */
@Composable
fun AutoMarqueeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    style: TextStyle,
    focused: Boolean,
) {
    // Int.MAX_VALUE iterations keep the marquee running while focus stays. Losing focus drops the
    // modifier, which stops it.
    BasicText(
        text = text,
        modifier = if (focused) modifier.basicMarquee(iterations = Int.MAX_VALUE) else modifier,
        style = style.copy(color = color),
        maxLines = 1,
        overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
    )
}
