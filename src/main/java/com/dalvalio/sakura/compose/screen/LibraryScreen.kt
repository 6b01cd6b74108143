/*
 * The top-level library screen: it collects the view model's rows and shows a spinner, an error
 * with retry, an empty message, or LibraryContent. A lifecycle observer reloads on every resume
 * after the first. LifecycleObserverDisposable is returned as the effect's dispose step.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.history.HistoryViewModel

/** The library (watch history and favourites). */
@Composable
fun LibraryScreen(viewModel: HistoryViewModel) {
    val rows by viewModel.rows.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner. A new owner disposes the old observer, registers a fresh one, and starts
    // resumedBefore over.
    DisposableEffect(lifecycleOwner) {
        // The view model loads once when built; only later resumes need a reload.
        var resumedBefore = false
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // For example, the first resume only sets the flag, while coming back to the
                // screen later calls refresh.
                if (resumedBefore) viewModel.refresh()
                resumedBefore = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    Column(Modifier.fillMaxSize()) {
        Text(
            text = stringResource(R.string.playback_history),
            color = AulamaTvColors.textPrimary,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // An empty success never reaches LibraryContent, which needs at least one row.
        when (val state = rows) {
            is Resource.Success ->
                if (state.data.isEmpty()) LoadStatusPanel(localizedText("還沒有播放記錄或收藏"), null)
                else LibraryContent(viewModel, state.data)
            is Resource.Error -> LoadStatusPanel(
                stringResource(R.string.error_request_failed_template, state.message),
                viewModel::refresh,
            )
            is Resource.Loading -> LoadStatusPanel(null, null)
        }
    }
}
