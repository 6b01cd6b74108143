/*
 * Collects the view model's timeline resource and shows a title above one of three states. A
 * loaded schedule goes to TimelineContent. An error shows a panel with the message and a retry
 * through viewModel.load. Loading shows the panel with neither text nor action.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.timeline.TimelineViewModel

/** The week's airing schedule: title, then the day tabs and rows once the schedule loaded. */
@Composable
fun TimelineScreen(viewModel: TimelineViewModel) {
    val timeline by viewModel.timeline.collectAsState()
    Column(Modifier.fillMaxSize()) {
        Text(
            text = stringResource(R.string.timeline_title),
            color = AulamaTvColors.textPrimary,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // Bound to a local because a delegated property cannot be smart-cast, which is what allows
        // reading data and message in each branch.
        when (val state = timeline) {
            is Resource.Success -> TimelineContent(viewModel, state.data)
            is Resource.Error -> LoadStatusPanel(
                stringResource(R.string.error_request_failed_template, state.message),
                viewModel::load,
            )
            is Resource.Loading -> LoadStatusPanel(null, null)
        }
    }
}
