/*
 * Draws one poster card: a cropped cover filling a clipped card, a dark gradient strip at the
 * bottom with an optional title and last-played progress, and a new-episode badge in the top
 * corner. The selected flag thickens the border from 1dp to 3dp and switches its colour. No focus
 * handling happens here; the row decides selection and passes it in.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.NewEpisodeBadge
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.rememberPosterImageRequest
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.room.VideoHistoryEntity

/** A library poster. */
@Composable
internal fun LibraryPosterCard(
    anime: AnimeData,
    history: VideoHistoryEntity?,
    showTitle: Boolean,
    showProgress: Boolean,
    selected: Boolean,
    modifier: Modifier,
) {
    // Clip comes before background and border so all three follow the card shape.
    Box(
        modifier = modifier
            .clip(AulamaCardShape)
            .background(AulamaTvColors.surface)
            .border(
                if (selected) 3.dp else 1.dp,
                if (selected) AulamaTvColors.focusBorder else AulamaTvColors.outline,
                AulamaCardShape,
            )
    ) {
        // Requested at 160 by 240 through rememberPosterImageRequest. The content description is
        // the raw, unlocalised title.
        AsyncImage(
            model = rememberPosterImageRequest(anime.imageUrl, 160, 240),
            contentDescription = anime.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // Aligned to the bottom over the image. The gradient runs from transparent to 85% black,
        // giving the light text a dark backdrop.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f))))
                .padding(8.dp)
        ) {
            if (showTitle) {
                Text(
                    text = localizedText(anime.title),
                    color = AulamaTvColors.textPrimary,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The last-played line and bar appear only when the row asks for progress and a
            // history entry exists.
            if (showProgress && history != null) {
                Text(
                    text = stringResource(R.string.last_played_template, localizedText(history.lastEpisodeName)),
                    color = AulamaTvColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The progress lambda is remembered per history object, so it is reused across
                // recompositions until the entry changes.
                LinearProgressIndicator(
                    progress = remember(history) { WatchedFractionLambda(history) },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp).height(3.dp),
                    color = AulamaTvColors.accent,
                    trackColor = Color.White.copy(alpha = 0.25f),
                )
            }
        }
        // Drawn last, so it sits over the image and the gradient.
        NewEpisodeBadge(anime.newEpisodeBadge, Modifier.align(Alignment.TopEnd).padding(8.dp))
    }
}
