/*
 * Fills a 320dp-tall area with either a spinner or a message, centred both ways. When an onRetry
 * callback is given, the message gets a retry button that takes focus as soon as it appears.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.safelyRequestFocus

/** Whole-screen state: a spinner while [message] is null, else the message and a focused retry. */
@Composable
internal fun LoadStatusPanel(message: String?, onRetry: (() -> Unit)?) {
    val retryFocus = remember { FocusRequester() }
    Column(
        modifier = Modifier.fillMaxWidth().height(320.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null message means loading, and onRetry is ignored in that case.
        if (message == null) {
            CircularProgressIndicator(modifier = Modifier.size(32.dp), color = AulamaTvColors.accent, strokeWidth = 3.dp)
        } else {
            Text(
                text = message,
                color = AulamaTvColors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // The retry button is added only when a callback is given; for example, the
            // empty-library message passes null. The focus request runs once, when the button
            // enters the composition.
            if (onRetry != null) {
                AulamaActionButton("重新載入", onRetry, AulamaTvColors.accent, Modifier.focusRequester(retryFocus))
                // A D-pad user has nothing else to reach on this screen, so retry takes focus.
                LaunchedEffect(Unit) { retryFocus.safelyRequestFocus() }
            }
        }
    }
}
