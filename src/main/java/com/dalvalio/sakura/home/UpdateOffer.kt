package com.dalvalio.sakura.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.update.TvUpdate
import com.dalvalio.sakura.update.TvUpdateDownloadState

/** The update dialog in its plainest form: what is new, then Download or Later. */
@Composable
internal fun UpdateOffer(activity: MainActivity, update: TvUpdate, downloadState: TvUpdateDownloadState) {
    val download = remember { FocusRequester() }
    LaunchedEffect(update) { download.safelyRequestFocus() }
    Box(Modifier.fillMaxSize().background(AulamaTvColors.background.copy(alpha = 0.85f)), contentAlignment = Alignment.Center) {
        Column(
            Modifier.widthIn(max = 520.dp).background(AulamaTvColors.surfaceRaised, AulamaCardShape).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.update_title), color = AulamaTvColors.textPrimary, fontSize = 24.sp)
            Text(stringResource(R.string.update_body, update.versionName), color = AulamaTvColors.textSecondary, fontSize = 15.sp)
            if (update.notes.isNotBlank()) Text(update.notes, color = AulamaTvColors.textSecondary, fontSize = 14.sp)
            when (downloadState) {
                is TvUpdateDownloadState.Downloading ->
                    Text(stringResource(R.string.update_downloading), color = AulamaTvColors.textPrimary, fontSize = 15.sp)
                is TvUpdateDownloadState.Failed ->
                    Text(stringResource(downloadState.messageRes), color = AulamaTvColors.accent, fontSize = 15.sp)
                else -> Unit
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AulamaActionButton(stringResource(R.string.update_download), DownloadUpdate(this@Box, activity, update), AulamaTvColors.accent, Modifier.focusRequester(download))
                AulamaActionButton(stringResource(R.string.update_later), ClearAvailableUpdate(activity), AulamaTvColors.outline)
                if (downloadState is TvUpdateDownloadState.Failed) {
                    AulamaActionButton("重新檢查", CheckForUpdateManuallyAction2(activity), AulamaTvColors.outline)
                }
            }
        }
    }
}
