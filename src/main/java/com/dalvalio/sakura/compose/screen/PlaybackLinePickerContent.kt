/*
 * Renders one line entry as two stacked single-line texts, the line's display name and its
 * availability, both passed through localizedText. The content is centered vertically and aligned
 * to the start. It takes the BoxScope explicitly so it can serve as the body of a Box-based
 * surface. All values come from the one playlist given at construction.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.toDisplayLineName
import com.dalvalio.sakura.data.AnimePlayList

// Surface content of a line entry in PlaybackLinePickerDialog: line name and its availability.
internal class PlaybackLinePickerContent(private val playlist: AnimePlayList) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // The Column fills the whole box, so vertical centering is measured against the full
        // surface rather than the text height.
        with(boxScope) {
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Ellipsis with maxLines 1 stops long names from wrapping, which keeps every entry
                // at the same height.
                Text(
                    text = localizedText(playlist.name.toDisplayLineName()),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 21.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // A 5dp gap separates the name from the availability line.
                Spacer(Modifier.height(5.dp))
                // The availability text is derived again from the playlist on each recomposition.
                val availabilityText = playbackLineAvailabilityText(playlist)
                // This line uses a smaller, lighter style so it reads as secondary to the name
                // above.
                Text(
                    text = localizedText(availabilityText),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 17.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
