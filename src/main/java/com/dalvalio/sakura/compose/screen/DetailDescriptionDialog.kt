/*
 * Shows a title line and the full description text in a modal dialog at most 640dp wide, where the
 * description is the only focusable element. When the dialog opens, a launched effect asks for
 * focus on the description through textFocus. Once the description has focus, key presses go first
 * to DescriptionDialogKeyHandler, which is given the coroutine scope and the scroll state it can
 * scroll. Closing the dialog is left to the Dialog's onDismissRequest.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText

/** The whole synopsis, which the hero cuts after a few lines; up and down scroll it. */
@Composable
internal fun DetailDescriptionDialog(title: String, description: String, onDismiss: () -> Unit) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val textFocus = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        // The effect runs once each time the dialog content enters composition. runCatching
        // swallows any exception from requestDescriptionDialogFocus, so a failed focus request
        // leaves the dialog open without focus instead of throwing out of the effect.
        LaunchedEffect(Unit) { runCatching { requestDescriptionDialogFocus(textFocus) } }
        Column(
            modifier = Modifier.widthIn(max = 640.dp).background(AulamaTvColors.surface, AulamaCardShape).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = localizedText(title) + " · " + stringResource(R.string.video_description),
                color = AulamaTvColors.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            // The order of the modifiers matters here. heightIn caps the viewport at 340dp, so
            // longer text becomes scroll range. The focus requester and focusable sit outside
            // verticalScroll, so the focused node wraps the scrolling content. onPreviewKeyEvent
            // sees each key before the text's own handling.
            Text(
                text = localizedText(description),
                modifier = Modifier.heightIn(max = 340.dp).focusRequester(textFocus).focusable()
                    .verticalScroll(scrollState).onPreviewKeyEvent(DescriptionDialogKeyHandler(scope, scrollState)),
                color = AulamaTvColors.textSecondary,
                fontSize = 17.sp,
                lineHeight = 27.sp,
            )
        }
    }
}
