/*
 * Renders one focusable settings row whose background and border follow its own focus, and sends
 * Enter, touch and accessibility clicks to onClick through customClick. The caller's modifier
 * comes first in the chain, so a focusRequester passed in attaches to this row's focus node.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.customClick
import com.dalvalio.sakura.compose.common.localizedText

/** One line of the account dialog: a setting name and its current value; Enter changes it. */
@Composable
internal fun AccountDialogRow(label: String, value: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Local copy of the focus state, written by onFocusChanged; it drives the highlight colours
    // below.
    var focused by remember { mutableStateOf(false) }
    // onFocusChanged sits before focusable() so it observes that focus node; hasFocus is also true
    // while a child holds focus.
    val clickable = customClick(
        modifier = modifier.fillMaxWidth().onFocusChanged { focused = it.hasFocus }.focusable(),
        onClick = onClick,
        onLongClick = null,
        onKeyEvent = null,
    )
    // Padding is applied after background and border, so the highlight covers the text margins as
    // well.
    Row(
        modifier = clickable
            .background(if (focused) AulamaTvColors.accent.copy(alpha = 0.28f) else AulamaTvColors.surfaceRaised, AulamaCardShape)
            .border(if (focused) 2.dp else 1.dp, if (focused) Color.White else AulamaTvColors.outline, AulamaCardShape)
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) pushes the value text to the right edge; an action row with no value shows
        // just its label.
        Text(
            text = localizedText(label),
            color = AulamaTvColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f),
        )
        Text(text = localizedText(value), color = AulamaTvColors.textSecondary, fontSize = 15.sp)
    }
}
