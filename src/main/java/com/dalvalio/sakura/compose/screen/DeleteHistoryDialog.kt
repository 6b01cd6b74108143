/*
 * Shows the keyword and a hint from resources above a single delete button. Clicking the button
 * calls onDelete and then onDismiss, so the caller never has to close the dialog separately.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.room.SearchHistoryEntity

/**
 * Asks before deleting one history keyword; Back closes it unchanged. The
 * delete button takes focus so one more Enter confirms.
 */
@Composable
internal fun DeleteHistoryDialog(entry: SearchHistoryEntity, onDelete: () -> Unit, onDismiss: () -> Unit) {
    // Remembered in the caller's composition, then attached to the delete button inside the
    // dialog.
    val deleteRequester = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.background(AulamaTvColors.surface, AulamaCardShape).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(localizedText("確定刪除搜尋紀錄「${entry.keyword}」嗎？"), style = MaterialTheme.typography.titleMedium)
            Text(localizedText(stringResource(R.string.click_ok_del_tip)), color = AulamaTvColors.textSecondary)
            // onDelete runs first, so the deletion is requested before the dialog leaves
            // composition.
            Button(onClick = { onDelete(); onDismiss() }, modifier = Modifier.focusRequester(deleteRequester)) {
                Text(localizedText(stringResource(R.string.button_delete)))
            }
            // Runs inside the dialog content after the button has joined its composition, and runs
            // again when the entry changes. If the button is not attached yet, the failure is
            // swallowed and focus does not move.
            LaunchedEffect(entry) { deleteRequester.safelyRequestFocus() }
        }
    }
}
