/*
 * Draws the inside of a row for the skip option: a checkbox icon that mirrors the shared skip
 * flag, a small gap, then a localized label. It only reads the flag and never writes it, so
 * another action must change it.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckBox
import androidx.compose.material.icons.rounded.CheckBoxOutlineBlank
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.localizedText

internal class SkipRowContent(
    private val skipState: MutableState<Boolean>,
) {
    @Composable
    fun RowScope.invoke() {
            // Reading skipState.value here subscribes this composable to the state, so flipping
            // the flag recomposes the icon between checked and blank.
            Icon(
                imageVector = if (skipState.value) Icons.Rounded.CheckBox else Icons.Rounded.CheckBoxOutlineBlank,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f)),
            )
            // An 8 dp gap separates the 20 dp icon from the label.
            Spacer(modifier = Modifier.width(Dp(8f)))
            Text(
                text = localizedText("未來 5 分鐘不再顯示"),
            )
    }
}
