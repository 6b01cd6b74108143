/*
 * Shows the title, optional current episode and synopsis of the highlighted anime in a
 * fixed-height box, animating when the item changes. The synopsis is the anime's own description.
 * When that is blank, it is the summary fetched under the string form of its
 * TimelinePosterIdentity. TimelineContent uses the same lookup to decide whether a preview is
 * active.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.data.AnimeData

/** The item's own synopsis, else the one fetched for it: what the summary shows and the preview waits for. */
internal fun AnimeData.timelineSynopsis(summaries: Map<String, String>): String =
    description.ifBlank { summaries[TimelinePosterIdentity(this).toString()].orEmpty() }

/** Title, episode and synopsis of the highlighted anime. */
@Composable
internal fun TimelineSummary(anime: AnimeData?, summaries: Map<String, String>) {
    // Fixed at 150 dp so the day row below does not move as texts change length or vanish.
    Box(Modifier.fillMaxWidth().height(150.dp)) {
        // No highlight leaves the box empty while keeping its height.
        if (anime == null) return@Box
        // contentKey by poster identity: a new AnimeData for the same poster updates in place, and
        // only a different poster runs the transition.
        AnimatedContent(
            targetState = anime,
            transitionSpec = TimelineFocusSummaryTransition,
            contentKey = TimelinePosterIdentity,
            label = "timeline-summary",
        ) { shown ->
            Column {
                Text(
                    text = localizedText(shown.title),
                    color = AulamaTvColors.textPrimary,
                    style = MaterialTheme.typography.headlineSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank episode omits the line, so the synopsis moves up.
                if (shown.currentEpisode.isNotBlank()) {
                    Text(localizedText(shown.currentEpisode), color = AulamaTvColors.accent, style = MaterialTheme.typography.titleMedium)
                }
                Text(
                    text = localizedText(shown.timelineSynopsis(summaries)),
                    color = AulamaTvColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
