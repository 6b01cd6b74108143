/*
 * Renders the fixed-height info block above the library carousel from three nullable inputs: the
 * selected anime, its history entry and its loaded detail page. Each text appears only when its
 * input is present. The column stays 150dp tall in every case, so content below it keeps its place
 * as texts come and go.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.room.VideoHistoryEntity

/** The highlighted anime: title, last played episode, and its synopsis once the detail loaded. */
@Composable
internal fun LibraryDetailPanel(anime: AnimeData?, history: VideoHistoryEntity?, detail: AnimeDetailPageData?) {
    Column(Modifier.fillMaxWidth().height(150.dp)) {
        // Before any card is selected, the block is empty but still takes its full height.
        if (anime == null) return@Column
        Text(
            text = localizedText(detail?.animeName?.ifBlank { null } ?: anime.title),
            color = AulamaTvColors.textPrimary,
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (history != null) {
            Text(
                text = stringResource(R.string.last_played_template, localizedText(history.lastEpisodeName)),
                color = AulamaTvColors.accent,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // The synopsis is capped at three lines with an ellipsis.
        if (detail != null) {
            Text(
                text = localizedText(detail.description),
                color = AulamaTvColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
