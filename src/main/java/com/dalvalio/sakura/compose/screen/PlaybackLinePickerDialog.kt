/*
 * Dialog that lists playback lines as fixed-height rows, each of which tracks its own focus to
 * draw a border. One FocusRequester is bound to the row at selectedIndex, and a LaunchedEffect
 * asks for that focus once the picker enters composition. Each row's click goes through
 * customClick with a PlaybackLineSelectAction that receives the row index, onSelect and whether
 * the line has any episodes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.customClick
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.data.AnimePlayList

/**
 * Lists the playback lines; the selected one takes focus first and only lines with episodes can
 * be picked. Shared by the detail page and the player.
 */
@Composable
fun PlaybackLinePickerDialog(
    playLists: List<AnimePlayList>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // This is attached only to the row whose index equals selectedIndex, so an out-of-range
    // selectedIndex leaves no row holding it.
    val selectedRequester = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .width(360.dp)
                .background(AulamaTvColors.surface, RoundedCornerShape(16.dp))
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(text = localizedText("選擇播放線路"), color = AulamaTvColors.textPrimary, fontSize = 20.sp)
            // The focused flag is remembered per row inside the loop, so each row keeps its own
            // border state.
            playLists.forEachIndexed { index, playlist ->
                var focused by remember { mutableStateOf(false) }
                // focusRequester and onFocusChanged come before focusable so they act on that
                // focus node. The raised background marks the selected line whether or not it has
                // focus, while the border follows focus. A selected row without focus therefore
                // looks raised with no border.
                val base = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .let { if (index == selectedIndex) it.focusRequester(selectedRequester) else it }
                    .onFocusChanged { focused = it.isFocused }
                    .background(
                        if (index == selectedIndex) AulamaTvColors.surfaceRaised else Color.Transparent,
                        RoundedCornerShape(12.dp),
                    )
                    .border(2.dp, if (focused) AulamaTvColors.focusBorder else Color.Transparent, RoundedCornerShape(12.dp))
                    .focusable()
                // A line with an empty episodeList still renders and can take focus; only its
                // availability flag passed to the select action differs.
                val available = playlist.episodeList.isNotEmpty()
                Box(customClick(base, PlaybackLineSelectAction(available, onSelect, index), null, null)) {
                    // PlaybackLinePickerContent returns a content lambda, which is applied to this
                    // Box's scope.
                    PlaybackLinePickerContent(playlist)(this)
                }
            }
        }
    }
    // Keyed on Unit, this runs once when the picker enters composition and does not run again if
    // selectedIndex changes while the picker is open.
    LaunchedEffect(Unit) { requestSelectedFocus(selectedRequester) }
}
