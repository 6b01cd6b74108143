/*
 * A confirmation dialog: a templated message built from the given subject, a tip line, and confirm
 * and cancel buttons that call straight through to the callbacks. Focus lands on cancel after the
 * first frame, so pressing OK straight away dismisses rather than deletes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.safelyRequestFocus

/** Asks before history is deleted. */
@Composable
internal fun LibraryDeleteDialog(subject: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Remembered in the caller's composition and attached to the cancel button inside the dialog
    // window.
    val cancelFocus = remember { FocusRequester() }
    // Back press and outside dismissal go to onDismiss, the same callback as the cancel button.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .widthIn(max = 520.dp)
                .background(AulamaTvColors.surfaceRaised, AulamaCardShape)
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The subject fills the template's placeholder.
            Text(
                text = stringResource(R.string.confirm_delete_template, subject),
                color = AulamaTvColors.textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = stringResource(R.string.click_ok_del_tip),
                color = AulamaTvColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Neither button hides the dialog itself. The caller's callbacks must clear
                // whatever state shows it.
                AulamaActionButton("確定", onConfirm, AulamaTvColors.accent)
                AulamaActionButton("取消", onDismiss, AulamaTvColors.accent, Modifier.focusRequester(cancelFocus))
            }
        }
        // The dialog's window takes focus a frame after it shows.
        LaunchedEffect(Unit) {
            // By the time this frame has passed, the requester must be attached to the cancel
            // button, or the request has nothing to focus.
            withFrameNanos { }
            cancelFocus.safelyRequestFocus()
        }
    }
}
