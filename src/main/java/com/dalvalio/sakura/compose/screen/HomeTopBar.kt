/*
 * Builds the top strip of home: the app name and subtitle on the left, then a row of buttons
 * pushed to the right end. Each button except the account one starts another screen from the
 * current context. Search, category and timeline get the current source id, while watch history
 * starts without one. The account button shows the passed name and only calls back to the screen.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.category.AnimeCategoryActivity
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.history.LibraryActivity
import com.dalvalio.sakura.search.SearchActivity
import com.dalvalio.sakura.timeline.UpdateTimelineActivity

/** The brand and the ways out of home: search, category, timeline, watch history and account. */
@Composable
internal fun HomeTopBar(sourceId: String, accountName: String, onAccount: () -> Unit, modifier: Modifier = Modifier) {
    // Used by the buttons' click lambdas to start the other screens.
    val context = LocalContext.current
    val accent = AulamaTvColors.accent
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column {
            Text(text = localizedText(stringResource(R.string.app_name)), color = AulamaTvColors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Black)
            Text(text = localizedText(stringResource(R.string.home_subtitle)), color = AulamaTvColors.textSecondary, fontSize = 13.sp)
        }
        // Takes all the leftover width, which pushes the buttons to the end of the row.
        Spacer(Modifier.weight(1f))
        AulamaActionButton(stringResource(R.string.button_search), { SearchActivity.startActivity(context, sourceId) }, accent)
        AulamaActionButton(stringResource(R.string.button_anime_category), { AnimeCategoryActivity.startActivity(context, sourceId) }, accent)
        AulamaActionButton(stringResource(R.string.anime_update_timeline), { UpdateTimelineActivity.startActivity(context, sourceId) }, accent)
        // Unlike the three buttons before it, this one passes no source id.
        AulamaActionButton(stringResource(R.string.playback_history), { LibraryActivity.startActivity(context) }, accent)
        // The label is the account name from the caller, so it changes with the signed-in account.
        AulamaActionButton(accountName, onAccount, accent)
    }
}
