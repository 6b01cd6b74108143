/*
 * Lays out the top-left block of the detail page: the anime's texts stacked over a related anime's
 * texts, then a row of action buttons. Both text layers sit in one Box and are cross-faded by
 * reading heroSwap inside graphicsLayer. The row carries heroFocusRequester and the play button
 * carries primaryActionFocusRequester, so callers can aim focus at either one. Each button also
 * gets focusProperties built from heroInteractive and downFocusRequester, which govern where a
 * down press goes. The rating and description buttons pass their MutableState flags to their click
 * actions, so those dialogs are shown by whoever reads the flags.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaMotion
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.detail.DetailRatingState

/**
 * Title, facts, synopsis and the action buttons. While the related row is browsed (heroSwap
 * towards 1) the texts cross-fade to the focused related anime's title and synopsis.
 */
@Composable
internal fun DetailHero(
    title: String,
    meta: String,
    description: String,
    relatedTitle: String,
    relatedSynopsis: String,
    heroSwap: State<Float>,
    playLabel: String?,
    onPlay: () -> Unit,
    favorite: Boolean,
    onToggleFavorite: () -> Unit,
    rating: DetailRatingState,
    showRating: MutableState<Boolean>,
    showDescription: MutableState<Boolean>,
    heroInteractive: Boolean,
    downFocusRequester: FocusRequester?,
    primaryActionFocusRequester: FocusRequester,
    heroFocusRequester: FocusRequester,
) {
    // The block takes the left 58% of the width, which leaves room on the right for whatever the
    // page draws there.
    Column(Modifier.fillMaxWidth(0.58f).padding(start = 44.dp, top = 40.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Box {
            // heroSwap is read inside the layer block rather than during composition. Its alpha is
            // 1 - unit(heroSwap), and the related layer uses unit(heroSwap). For example, if unit
            // gives 0.25, this layer draws at 0.75 and the related one at 0.25, so the two alphas
            // always add up to 1.
            Column(Modifier.graphicsLayer { alpha = 1f - AulamaMotion.unit(heroSwap.value) }) {
                HeroTexts(title, meta, description)
            }
            // A blank related title keeps the second layer out of composition entirely. The page's
            // own texts still fade with heroSwap.
            if (relatedTitle.isNotBlank()) {
                Column(Modifier.graphicsLayer { alpha = AulamaMotion.unit(heroSwap.value) }) {
                    // An empty meta string makes HeroTexts skip the facts line for the related
                    // anime.
                    HeroTexts(relatedTitle, "", relatedSynopsis)
                }
            }
        }
        // The requester sits on the Row, not on any single button, so focus requested here goes
        // into the row as a whole.
        Row(Modifier.focusRequester(heroFocusRequester), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            if (playLabel != null) {
                AulamaActionButton(
                    playLabel, onPlay, AulamaTvColors.accent,
                    Modifier.focusRequester(primaryActionFocusRequester)
                        .focusProperties(DetailHeroDownFocusLambdaA(heroInteractive, downFocusRequester)),
                )
            }
            // The favourite label switches on favorite. The toggle itself is left to
            // onToggleFavorite.
            AulamaActionButton(
                if (favorite) "已收藏" else "收藏", onToggleFavorite, AulamaTvColors.accent,
                Modifier.focusProperties(DetailHeroDownFocusLambdaB(heroInteractive, downFocusRequester)),
            )
            // The rating button exists only when rating.available is true. A positive score is
            // shown in the label, so a score of 4 reads "我的評分 4 星"; a score of 0 or below shows
            // the plain "評分" label.
            if (rating.available) {
                AulamaActionButton(
                    if (rating.score > 0) "我的評分 ${rating.score} 星" else "評分", ShowRatingOnClick(showRating), AulamaTvColors.accent,
                    Modifier.focusProperties(DetailHeroDownFocusLambdaC(heroInteractive, downFocusRequester)),
                )
            }
            AulamaActionButton(
                stringResource(R.string.video_description), ShowDescriptionOnClick(showDescription), AulamaTvColors.accent,
                Modifier.focusProperties(DetailHeroDownFocusLambdaD(heroInteractive, downFocusRequester)),
            )
        }
    }
}

/**
 * Shows a title clipped to 2 lines, an optional facts line and a description clipped to 3 lines,
 * with an ellipsis on the clipped ones. The full synopsis is only readable in the description
 * dialog.
 */
@Composable
private fun HeroTexts(title: String, meta: String, description: String) {
    Text(
        text = localizedText(title),
        color = AulamaTvColors.textPrimary,
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
    // A blank meta produces no Text at all, so it takes no height in the stacked layer.
    if (meta.isNotBlank()) {
        Text(text = localizedText(meta), color = AulamaTvColors.textSecondary, fontSize = 15.sp, maxLines = 1)
    }
    Text(
        text = localizedText(description),
        modifier = Modifier.padding(top = 6.dp),
        color = AulamaTvColors.textSecondary,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis,
    )
}
