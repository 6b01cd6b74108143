/*
 * Takes the place of the rows while the page has none. It shows a message chosen by the Resource
 * state and, unless loading, a refresh button that asks for focus. The caller's refresh reloads
 * the page with force.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.data.HomePageData
import com.dalvalio.sakura.data.Resource

/**
 * Where the rows would be while they load, fail or come back empty. On failure the refresh button
 * takes focus, so one Enter retries.
 */
@Composable
internal fun HomeStatus(page: Resource<HomePageData>, onRefresh: () -> Unit, modifier: Modifier = Modifier) {
    // Remembered, so the same requester stays attached to the button across recompositions.
    val refreshFocus = remember { FocusRequester() }
    Column(
        modifier = modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // An error puts its message into the failure template. Success reaches here only when the
        // page has no rows, so it shows the no-data tip. Loading uses a fixed text.
        val message = when (page) {
            is Resource.Error -> stringResource(R.string.error_request_failed_template, page.message)
            is Resource.Loading -> "載入中…"
            is Resource.Success -> stringResource(R.string.grid_no_data_tip)
        }
        Text(text = localizedText(message), color = AulamaTvColors.textSecondary, fontSize = 16.sp)
        // Loading shows only the message. An error and an empty success both get the button.
        if (page !is Resource.Loading) {
            AulamaActionButton(
                label = stringResource(R.string.button_refresh),
                onClick = onRefresh,
                accent = AulamaTvColors.accent,
                modifier = Modifier.focusRequester(refreshFocus),
            )
            // Keyed by page, so each new state that is not loading asks for focus again, an empty
            // success included.
            LaunchedEffect(page) { refreshFocus.safelyRequestFocus() }
        }
    }
}
