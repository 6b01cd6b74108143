/*
 * Picks what the detail page shows from the view model's detail state flow. On success it shows
 * the full content, on error a centred title, message and retry button, and while loading a
 * spinner over the fallback title. collectAsState recomposes the when block on each new state.
 * Only the error branch manages focus itself, sending it to the retry button.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.detail.DetailPageViewModel

/** The detail page: loading, the loaded content, or the error with a retry button. */
@Composable
internal fun DetailScreen(viewModel: DetailPageViewModel, fallbackTitle: String) {
    // state is a delegated property, so it is copied into current for the smart casts in each
    // branch.
    val state by viewModel.detail.collectAsState()
    Box(Modifier.fillMaxSize().background(AulamaTvColors.background)) {
        when (val current = state) {
            is Resource.Success -> DetailContent(viewModel, current.data, fallbackTitle)
            is Resource.Error -> {
                // The requester is remembered inside the error branch, so a new one is made each
                // time that branch enters composition.
                val retryFocus = remember { FocusRequester() }
                Column(
                    Modifier.align(Alignment.Center).padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                ) {
                    Text(localizedText(fallbackTitle), color = AulamaTvColors.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                    Text(localizedText(current.message), color = AulamaTvColors.textSecondary, fontSize = 17.sp)
                    // A retry goes through ReloadDetailLambda with the view model. The next state
                    // then arrives through the same flow.
                    AulamaActionButton(
                        stringResource(R.string.button_retry), ReloadDetailLambda(viewModel), AulamaTvColors.accent,
                        Modifier.focusRequester(retryFocus),
                    )
                }
                // The effect is keyed on the error value, so a new error asks for focus again. It
                // runs after composition, once the button carrying retryFocus is in place.
                LaunchedEffect(current) { retryFocus.safelyRequestFocus() }
            }
            is Resource.Loading -> Column(
                Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(18.dp),
            ) {
                CircularProgressIndicator(color = AulamaTvColors.accent)
                // The page data is not there yet, so the caller's fallbackTitle names the page.
                Text(localizedText(fallbackTitle), color = AulamaTvColors.textSecondary, fontSize = 18.sp)
            }
        }
    }
}
