package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.customClick

/**
 * Round icon button of the search pages. [label] is its spoken/semantic name, since the icon has
 * no text; [selected] fills it with the accent (a saved bookmark), and [floating] gives it a dark
 * backing so it stays visible over a poster.
 */
@Composable
internal fun SearchCircleButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    floating: Boolean = false,
) {
    var focused by remember { mutableStateOf(false) }
    val background = when {
        focused -> AulamaTvColors.focusBorder
        selected -> AulamaTvColors.accent
        floating -> Color(0xCC080B12)
        else -> AulamaTvColors.surfaceRaised
    }
    Box(
        customClick(
            modifier = modifier.size(44.dp).onFocusChanged { focused = it.isFocused }.focusable(),
            onClick = onClick,
            onLongClick = null,
            onKeyEvent = null,
        ).clip(CircleShape).background(background),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = label, tint = if (focused) Color.Black else Color.White)
    }
}
