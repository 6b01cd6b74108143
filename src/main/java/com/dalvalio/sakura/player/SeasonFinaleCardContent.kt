/*
 * Renders a SeasonFinaleCard as a fixed-width column of three texts: a heading, the series name,
 * and a sentence naming the last episode. seriesFinished picks between two wordings for both the
 * heading and the sentence.
 */
package com.dalvalio.sakura.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText

/** The finale card: whether the series ends here or a next season is awaited. */
@Composable
internal fun SeasonFinaleCardContent(card: SeasonFinaleCard, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its alignment and 48dp padding sit outside the card;
    // the 0.92 alpha background lets a little video show through.
    Column(
        modifier = modifier
            .width(360.dp)
            .background(AulamaTvColors.surface.copy(alpha = 0.92f), RoundedCornerShape(16.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = localizedText(if (card.seriesFinished) "全劇終" else "本季完結"),
            color = AulamaTvColors.accent,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        // A single line keeps a long name from making the card taller.
        Text(text = card.animeName, color = AulamaTvColors.textPrimary, fontSize = 18.sp, maxLines = 1)
        // The episode label is put into the sentence before localizedText gets it, so the whole
        // sentence goes through it as one string.
        Text(
            text = localizedText(
                if (card.seriesFinished) "${card.episodeLabel}是最後一集，感謝觀看" else "${card.episodeLabel}是本季最後一集，下一季敬請期待"
            ),
            color = AulamaTvColors.textSecondary,
            fontSize = 14.sp,
        )
    }
}
